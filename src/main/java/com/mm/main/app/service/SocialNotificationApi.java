/*
 * Declares Retrofit endpoints that list social notifications of one message type for a user and
 * mark notifications as read. Both return Calls that the caller must run. The listing's type id
 * and timestamp are primitives, so they are sent on every call.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.request.ReadSocialNotificationRequest;
import com.mm.main.app.schema.response.ReadSocialNotificationResponse;
import com.mm.main.app.schema.response.SocialNotificationResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SocialNotificationApi {
    @GET("socialmessage/fe/list")
    Call<SocialNotificationResponse> getSocialNotifications(@Query("socialmessagetypeid") int socialMessageTypeId, @Query("userkey") String userkey, @Query("timestamp") long timestamp);

    @POST("socialmessage/fe/updateisread")
    Call<ReadSocialNotificationResponse> markSocialNotificationRead(@Body ReadSocialNotificationRequest readSocialNotificationRequest);
}
