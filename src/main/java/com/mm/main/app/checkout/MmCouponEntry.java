/*
 * Checkout row of type TYPE_MM_COUPON holding a single Coupon, which stays null until setCoupon is
 * called.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Coupon;

public class MmCouponEntry implements CheckoutEntry {

    private Coupon coupon;

    @Override
    public EntryType getType() {
        return EntryType.TYPE_MM_COUPON;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }
}
