/*
 * Declares the Retrofit endpoints for product reviews: report reasons and reports, creating
 * reviews as a request body or as multipart parts, merchant and SKU summaries, and paged public
 * review lists. Each method returns a Call that sends nothing until the caller executes or
 * enqueues it. Integer query arguments passed as null are left out of the URL by Retrofit.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.ReportReason;
import com.mm.main.app.schema.request.CreateReportReviewRequest;
import com.mm.main.app.schema.request.CreateReviewRequest;
import com.mm.main.app.schema.response.CreateReviewResponse;
import com.mm.main.app.schema.response.MMResponse;
import com.mm.main.app.schema.response.MerchantSummaryResponse;
import com.mm.main.app.schema.response.ProductReviewListResponse;
import com.mm.main.app.schema.response.ProductReviewResponse;
import com.mm.main.app.schema.response.ProductReviewTotalResponse;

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

public interface ReviewApi {
    @GET("review/report/reason/list")
    Call<List<ReportReason>> getReportReasons();

    @POST("review/report/create")
    Call<MMResponse> createReportReview(@Body CreateReportReviewRequest createReportReviewRequest);

    @POST("review/create")
    Call<CreateReviewResponse> createReview(@Body CreateReviewRequest createReviewRequest);

    @GET("review/merchant/summary")
    Call<MerchantSummaryResponse> getMerchantReviewSummary(@Query("merchantid") Integer merchantId);

    @GET("review/sku/summary")
    Call<ProductReviewResponse> getSkuReviewSummary(@Query("merchantid") Integer merchantId, @Query("stylecode") String styleCode);

    /**
     * This method, the next three and getPublicReviewTotalByRating all hit the same path. The
     * declared response type decides whether the reply is read as a total or as a page of reviews,
     * and the methods differ only in which query keys they add.
     */
    @GET("review/sku/public/list")
    Call<ProductReviewTotalResponse> getPublicReviewTotal(@Query("merchantid") Integer merchantId, @Query("stylecode") String styleCode, @Query("isreviewwithimage") Integer isReviewWithImage);

    @GET("review/sku/public/list")
    Call<ProductReviewListResponse> getPublicReviewList(@Query("merchantid") Integer merchantId, @Query("stylecode") String styleCode, @Query("isreviewwithimage") Integer isReviewWithImage, @Query("page") Integer page);

    @GET("review/sku/public/list")
    Call<ProductReviewListResponse> getPublicReviewListByRating(@Query("merchantid") Integer merchantId, @Query("stylecode") String styleCode, @Query("rating") Integer rating, @Query("isreviewwithimage") Integer isReviewWithImage, @Query("page") Integer page);

    /**
     * Filters by reviewer through userkey instead of by merchant and style code.
     */
    @GET("review/sku/public/list")
    Call<ProductReviewListResponse> getUserReviewList(@Query("userkey") String userkey, @Query("page") Integer page);

    /**
     * Uses the same path as createReview but is sent as multipart. Each map key names a part, so
     * the caller puts text fields and image bodies into one map.
     */
    @Multipart
    @POST("review/create")
    Call<CreateReviewResponse> createReviewWithImages(@PartMap Map<String, RequestBody> fileMap);

    @GET("review/sku/public/list")
    Call<ProductReviewTotalResponse> getPublicReviewTotalByRating(@Query("merchantid") Integer merchantId, @Query("stylecode") String styleCode, @Query("rating") Integer rating, @Query("isreviewwithimage") Integer isReviewWithImage);
}
