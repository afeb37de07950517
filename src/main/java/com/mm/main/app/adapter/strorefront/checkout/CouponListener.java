/*
 * Callback through which coupon changes and refresh requests are reported to an implementer.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import com.mm.main.app.schema.Coupon;

public interface CouponListener {

    void onCouponApplied(Coupon coupon);

    void onCouponCountChanged(Coupon coupon, Integer count);

    void notifyDataSetChanged();

}
