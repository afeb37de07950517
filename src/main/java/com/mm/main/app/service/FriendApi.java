/*
 * Retrofit declarations for friends: listing, searching with optional paging, deleting, and
 * sending, receiving and accepting friend requests. Each mutation posts a FriendRequest body and
 * returns a Boolean.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FriendApi {

    @POST("friend/delete")
    Call<Boolean> deleteFriend(@Body FriendRequest friendRequest);

    @GET("friend/list")
    Call<List<User>> getFriends(@Query("userkey") String userKey);

    @GET("friend/find")
    Call<List<User>> findFriends(@Query("userkey") String userKey, @Query("s") String searchText);

    /**
     * Uses the same path as findFriends, adding start and limit paging.
     */
    @GET("friend/find")
    Call<List<User>> findFriendsPaged(@Query("userkey") String userKey, @Query("s") String searchText, @Query("start") int start, @Query("limit") int limit);

    @POST("friend/request")
    Call<Boolean> sendFriendRequest(@Body FriendRequest friendRequest);

    @GET("friend/request/receive")
    Call<List<User>> getFriendRequests(@Query("userkey") String userKey);

    @POST("friend/request/accept")
    Call<Boolean> acceptFriendRequest(@Body FriendRequest friendRequest);
}
