/*
 * Retrofit declarations for coupons: featured lists, overall or per merchant, claiming, unread
 * coupons, validation, coupons for a style, and wallet listings. Wallet calls pass a last coupon
 * action timestamp as a query parameter.
 */
package com.mm.main.app.service;

import com.mm.main.app.schema.Coupon;
import com.mm.main.app.schema.StyleCoupon;
import com.mm.main.app.schema.request.ClaimCouponRequest;
import com.mm.main.app.schema.request.TimeRequestBody;
import com.mm.main.app.schema.request.ValidateCouponRequest;
import com.mm.main.app.schema.response.ClaimCouponResponse;
import com.mm.main.app.schema.response.CouponResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface CouponApi {

    @GET("coupon/fe/featured/list")
    Call<CouponResponse> getFeaturedCoupons();

    /**
     * Uses the same path as getFeaturedCoupons, adding a merchantid filter.
     */
    @GET("coupon/fe/featured/list")
    Call<CouponResponse> getFeaturedCouponsByMerchant(@Query("merchantid") int merchantId);

    @POST("coupon/fe/queued/claim")
    Call<ClaimCouponResponse> claimCoupon(@Body ClaimCouponRequest claimCouponRequest);

    /**
     * This list call is a POST that carries a TimeRequestBody, not query parameters.
     */
    @POST("coupon/unread/list")
    Call<CouponResponse> getUnreadCoupons(@Body TimeRequestBody timeRequestBody);

    @POST("coupon/fe/check")
    Call<Coupon> validateCoupon(@Body ValidateCouponRequest validateCouponRequest);

    @GET("coupon/fe/style/list")
    Call<List<StyleCoupon>> getStyleCoupons(@Query("styleid") String styleId);

    /**
     * merchantId is a primitive int, so it is always sent, even when it is 0.
     */
    @GET("coupon/fe/wallet/list")
    Call<CouponResponse> getWalletCoupons(@Query("userkey") String userKey, @Query("merchantid") int merchantId, @Query("lastcouponactiontimestamp") long lastCouponActionTimestamp);

    /**
     * Uses the same wallet path as getWalletCoupons but leaves out merchantid.
     */
    @GET("coupon/fe/wallet/list")
    Call<CouponResponse> getWalletCouponsSince(@Query("userkey") String userKey, @Query("lastcouponactiontimestamp") long lastCouponActionTimestamp);
}
