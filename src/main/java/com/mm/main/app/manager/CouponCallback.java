/*
 * Callback pair that delivers either a Coupon or the raw Retrofit Response.
 */
package com.mm.main.app.manager;

import com.mm.main.app.schema.Coupon;

import retrofit2.Response;

public interface CouponCallback {
    void onCoupon(Coupon c);
    void onResponse(Response response);
}
