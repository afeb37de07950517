/*
 * Declares the Retrofit user endpoints: account changes, device registration, profile field
 * updates, user and contact lookups, and profile, cover and curator image upload or removal.
 * Several profile-field methods share the user/update path and differ only in the body type they
 * send. Upload methods are multipart, with each map key naming a part. Every method returns a Call
 * that runs only when the caller executes or enqueues it.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.CuratorImage;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.ChangePasswordRequest;
import com.mm.main.app.schema.request.ChangePhoneNumRequest;
import com.mm.main.app.schema.request.ChangeUsernameRequest;
import com.mm.main.app.schema.request.DeleteCuratorImageRequest;
import com.mm.main.app.schema.request.DeviceZeroRequest;
import com.mm.main.app.schema.request.SaveAliasRequest;
import com.mm.main.app.schema.request.UpdateAboutRequest;
import com.mm.main.app.schema.request.UpdateDateOfBirthRequest;
import com.mm.main.app.schema.request.UpdateDeviceRequest;
import com.mm.main.app.schema.request.UpdateDisplayNameRequest;
import com.mm.main.app.schema.request.UpdateFullNameRequest;
import com.mm.main.app.schema.request.UpdateGenderRequest;
import com.mm.main.app.schema.request.UpdateLocationRequest;
import com.mm.main.app.schema.response.ChangePasswordResponse;
import com.mm.main.app.schema.response.DeleteCoverResponse;
import com.mm.main.app.schema.response.DeleteCuratorImageResponse;
import com.mm.main.app.schema.response.DeleteImageResponse;
import com.mm.main.app.schema.response.OrderStatusResponse;
import com.mm.main.app.schema.response.SaveAliasResponse;
import com.mm.main.app.schema.response.UploadPhotoResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Posts with no body to the same path that uploadCoverImage uses with multipart parts, and
     * reads the reply as a DeleteCoverResponse.
     */
    @POST("user/upload/coverimage")
    Call<DeleteCoverResponse> deleteCoverImage();

    @POST("user/passwordchange")
    Call<ChangePasswordResponse> changePassword(@Body ChangePasswordRequest changePasswordRequest);

    /**
     * Replies with a bare Boolean, as do changeUsername, zeroDevice and updateDevice.
     */
    @POST("user/mobilechange")
    Call<Boolean> changePhoneNumber(@Body ChangePhoneNumRequest changePhoneNumRequest);

    @POST("user/usernamechange")
    Call<Boolean> changeUsername(@Body ChangeUsernameRequest changeUsernameRequest);

    @POST("user/image/delete")
    Call<DeleteCuratorImageResponse> deleteCuratorImage(@Body DeleteCuratorImageRequest deleteCuratorImageRequest);

    @POST("user/device/zero")
    Call<Boolean> zeroDevice(@Body DeviceZeroRequest deviceZeroRequest);

    @POST("user/alias/save")
    Call<SaveAliasResponse> saveAlias(@Body SaveAliasRequest saveAliasRequest);

    /**
     * This method and the next five all post to user/update. Each sends its own request type and
     * reads back the User.
     */
    @POST("user/update")
    Call<User> updateAbout(@Body UpdateAboutRequest updateAboutRequest);

    @POST("user/update")
    Call<User> updateDateOfBirth(@Body UpdateDateOfBirthRequest updateDateOfBirthRequest);

    @POST("user/device/update")
    Call<Boolean> updateDevice(@Body UpdateDeviceRequest updateDeviceRequest);

    @POST("user/update")
    Call<User> updateDisplayName(@Body UpdateDisplayNameRequest updateDisplayNameRequest);

    @POST("user/update")
    Call<User> updateFullName(@Body UpdateFullNameRequest updateFullNameRequest);

    @POST("user/update")
    Call<User> updateGender(@Body UpdateGenderRequest updateGenderRequest);

    @POST("user/update")
    Call<User> updateLocation(@Body UpdateLocationRequest updateLocationRequest);

    @GET("user/list/merchant")
    Call<List<User>> getMerchantUsers(@Query("merchantid") Integer merchantId);

    @GET("user/view")
    Call<User> getUser(@Query("userkey") String userKey);

    /**
     * Looks a user up on the view/user/cs path, scoped by merchantid as well as userkey.
     */
    @GET("view/user/cs")
    Call<User> getUserForMerchant(@Query("userkey") String userKey, @Query("merchantid") Integer merchantId);

    /**
     * Profile and cover images each have a primary upload and an alternate-image upload on
     * separate paths.
     */
    @Multipart
    @POST("user/upload/profileimage")
    Call<UploadPhotoResponse> uploadProfileImage(@PartMap Map<String, RequestBody> fileMap);

    /**
     * Posts with no body to the profile image upload path and reads the reply as a
     * DeleteImageResponse.
     */
    @POST("user/upload/profileimage")
    Call<DeleteImageResponse> deleteProfileImage();

    @GET("user/image/list")
    Call<List<CuratorImage>> getCuratorImages(@Query("userkey") String userKey);

    @Multipart
    @POST("user/upload/coverimage")
    Call<UploadPhotoResponse> uploadCoverImage(@PartMap Map<String, RequestBody> fileMap);

    /**
     * The query key is written UserKey with capitals here, unlike the lowercase userkey used
     * elsewhere.
     */
    @GET("user/mmcontact/list")
    Call<List<User>> getMmContacts(@Query("UserKey") String userKey);

    @Multipart
    @POST("user/upload/profilealternateimage")
    Call<UploadPhotoResponse> uploadProfileAlternateImage(@PartMap Map<String, RequestBody> fileMap);

    /**
     * Each alias comes back as a map of string keys to string values instead of a typed object.
     */
    @GET("user/alias/list")
    Call<List<HashMap<String, String>>> getUserAliases(@Query("userkey") String userKey);

    @Multipart
    @POST("user/upload/coveralternateimage")
    Call<UploadPhotoResponse> uploadCoverAlternateImage(@PartMap Map<String, RequestBody> coverImageMap);

    /**
     * All user keys travel as one string that the caller has already joined.
     */
    @GET("user/list/consumer/userkey")
    Call<List<User>> getConsumersByUserKeys(@Query("userkeys") String userKeys);

    @Multipart
    @POST("user/image/upload")
    Call<UploadPhotoResponse> uploadCuratorImage(@PartMap Map<String, RequestBody> fileMap);

    @GET("user/orderstatus")
    Call<OrderStatusResponse> getOrderStatus(@Query("userkey") String userKey);
}
