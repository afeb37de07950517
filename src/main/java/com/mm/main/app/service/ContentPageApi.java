/*
 * Retrofit declarations for content pages and their collections: public listing and viewing,
 * liking, the pages a user has liked, and checking like state for several page keys at once. Like
 * actions return a QueueResponse. The list calls take boxed Integer parameters, and Retrofit omits
 * a query parameter whose value is null.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.ContentPage;
import com.mm.main.app.schema.ContentPageCollection;
import com.mm.main.app.schema.request.ContentPageLikeRequest;
import com.mm.main.app.schema.response.ContentLikeResponce;
import com.mm.main.app.schema.response.MagazineCoverResponse;
import com.mm.main.app.schema.response.QueueResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ContentPageApi {

    @POST("contentpage/like")
    Call<QueueResponse> likeContentPage(@Body ContentPageLikeRequest contentPageLikeRequest);

    @GET("contentpagecollection/public/list")
    Call<List<ContentPageCollection>> getContentPageCollections(@Query("typeid") Integer typeId);

    @GET("contentpage/public/list")
    Call<MagazineCoverResponse> getContentPages(@Query("typeid") Integer typeId, @Query("page") Integer page);

    /**
     * Uses the same path as getContentPages with an added collectionId filter.
     */
    @GET("contentpage/public/list")
    Call<MagazineCoverResponse> getContentPagesByCollection(@Query("typeid") Integer typeId, @Query("collectionId") Integer collectionId, @Query("page") Integer page);

    @GET("contentpage/public/view")
    Call<ContentPage> getContentPage(@Query("contentpagekey") String contentPageKey);

    @GET("contentpage/liked/list")
    Call<ContentLikeResponce> getLikedContentPages(@Query("UserKey") String userKey, @Query("pageno") Integer pageNo, @Query("pagesize") Integer pageSize);

    /**
     * All page keys travel in one pagekeys string, so the caller must combine them before calling.
     * The response is a list of strings.
     */
    @GET("contentpage/checkliked")
    Call<List<String>> checkContentPagesLiked(@Query("userkey") String userKey, @Query("pagekeys") String pageKeys);
}
