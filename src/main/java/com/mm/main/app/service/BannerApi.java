/*
 * Fetches the public banner list for one banner collection, with or without a result limit.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.BannerItem;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BannerApi {

    @GET("banner/public/list")
    Call<List<BannerItem>> getBanners(@Query("bannercollectionid") int bannerCollectionId);

    /**
     * Uses the same path as getBanners, but here the collection id is a String and a limit
     * parameter is added.
     */
    @GET("banner/public/list")
    Call<List<BannerItem>> getBannersByLimit(@Query("bannercollectionid") String bannerCollectionId, @Query("limit") int limit);
}
