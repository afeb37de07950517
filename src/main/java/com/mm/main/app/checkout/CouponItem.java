/*
 * Immutable checkout row that holds a coupon code and its discount amount. getType always reports
 * TYPE_MM_COUPON, never TYPE_MERCHANT_COUPON, whatever the code is.
 */
package com.mm.main.app.checkout;

public class CouponItem implements CheckoutItem {

    private String couponCode;
    private double discount;

    public CouponItem(String couponCode, double discount) {
        this.couponCode = couponCode;
        this.discount = discount;
    }

    @Override
    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_MM_COUPON;
    }

    public double getDiscount() {
        return discount;
    }

    public String getCouponCode() {
        return couponCode;
    }
}
