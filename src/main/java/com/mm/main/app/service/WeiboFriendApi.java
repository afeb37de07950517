/*
 * Fetches a Weibo user's friends from friendships/friends.json, sending the access token, uid and
 * source as query parameters.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.response.WeiboFriendResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiboFriendApi {

    @GET("friendships/friends.json")
    Call<WeiboFriendResponse> getWeiboFriends(@Query("access_token") String accessToken, @Query("uid") String uid, @Query("source") String source);
}
