/*
 * Retrofit declarations for fetching a user by key or by name, and for the relationship between a
 * user and a merchant, another user or a brand.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.RelationshipResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UserApi2 {

    /**
     * Uses the same path as getUserByName, but looks the user up by userkey.
     */
    @GET("view/user")
    Call<User> getUser(@Query("userkey") String userKey);

    /**
     * The timestamp is sent unchanged as t. A null toMerchantId makes Retrofit drop ToMerchantId,
     * and toBrandId below behaves the same way.
     */
    @GET("view/relationship/merchant")
    Call<RelationshipResponse> getMerchantRelationship(@Query("UserKey") String userKey, @Query("ToMerchantId") Integer toMerchantId, @Query("t") long timestamp);

    @GET("view/relationship/user")
    Call<RelationshipResponse> getUserRelationship(@Query("UserKey") String userKey, @Query("ToUserKey") String toUserKey, @Query("t") long timestamp);

    @GET("view/user")
    Call<User> getUserByName(@Query("UserName") String userName);

    @GET("view/relationship/brand")
    Call<RelationshipResponse> getBrandRelationship(@Query("UserKey") String userKey, @Query("ToBrandId") Integer toBrandId, @Query("t") long timestamp);
}
