/*
 * Fetches curator user lists, recommended, popular or featured, with start and limit paging where
 * given.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CuratorApi {

    @GET("user/list/curator/recommended")
    Call<List<User>> getRecommendedCurators(@Query("limit") int limit);

    @GET("user/list/curator/popular")
    Call<List<User>> getPopularCurators(@Query("start") int start, @Query("limit") int limit);

    /**
     * Hits the same recommended path as getRecommendedCurators, adding isfeatured and start.
     */
    @GET("user/list/curator/recommended")
    Call<List<User>> getFeaturedCurators(@Query("isfeatured") int isFeatured, @Query("start") int start, @Query("limit") int limit);
}
