/*
 * Retrofit declarations for following merchants, users and brands. Save and delete calls post a
 * Follow body and return a Boolean. List calls page with start and limit. Paths ending in followed
 * return the entities a user follows, while paths ending in following return User lists tied to a
 * merchant, brand or user. Query names differ in case across methods (UserKey versus userkey) and
 * are sent exactly as written.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface FollowApi {

    @POST("follow/merchant/save")
    Call<Boolean> saveMerchantFollow(@Body Follow follow);

    @GET("follow/merchant/followed")
    Call<List<Merchant>> getFollowedMerchants(@Query("UserKey") String userKey, @Query("start") int start, @Query("limit") int limit);

    /**
     * merchantId is a boxed Integer, so passing null makes Retrofit drop the MerchantId parameter.
     */
    @GET("follow/merchant/following")
    Call<List<User>> getMerchantFollowers(@Query("UserKey") String userKey, @Query("MerchantId") Integer merchantId, @Query("start") int start, @Query("limit") int limit);

    @POST("follow/merchant/delete")
    Call<Boolean> deleteMerchantFollow(@Body Follow follow);

    /**
     * Unlike its siblings, this method sends the key as lowercase userkey.
     */
    @GET("follow/user/following")
    Call<List<User>> getUserFollowing(@Query("userkey") String userKey, @Query("start") int start, @Query("limit") int limit);

    @GET("follow/brand/following")
    Call<List<User>> getBrandFollowers(@Query("UserKey") String userKey, @Query("BrandId") Integer brandId, @Query("start") int start, @Query("limit") int limit);

    @POST("follow/user/save")
    Call<Boolean> saveUserFollow(@Body Follow follow);

    /**
     * IsCurator=1 is fixed in the path. getNonCuratorFollowing sends 0, and getUserFollowers uses
     * the same path without the flag.
     */
    @GET("follow/user/followed?IsCurator=1")
    Call<List<User>> getCuratorFollowing(@Query("UserKey") String userKey, @Query("start") int start, @Query("limit") int limit);

    @POST("follow/user/delete")
    Call<Boolean> deleteUserFollow(@Body Follow follow);

    @GET("follow/user/followed?IsCurator=0")
    Call<List<User>> getNonCuratorFollowing(@Query("UserKey") String userKey, @Query("start") int start, @Query("limit") int limit);

    @POST("follow/brand/save")
    Call<Boolean> saveBrandFollow(@Body Follow follow);

    @GET("follow/user/followed")
    Call<List<User>> getUserFollowers(@Query("UserKey") String userKey, @Query("start") int start, @Query("limit") int limit);

    @POST("follow/brand/delete")
    Call<Boolean> deleteBrandFollow(@Body Follow follow);

    @GET("follow/brand/followed")
    Call<List<Brand>> getFollowedBrands(@Query("UserKey") String userKey, @Query("start") int start, @Query("limit") int limit);
}
