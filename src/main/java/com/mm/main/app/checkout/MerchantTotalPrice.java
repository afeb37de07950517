/*
 * Checkout row for one merchant's price totals, linking back to its CheckoutMerchant and holding a
 * subtotal, a shipping fee and an optional coupon from which getTotal computes the amount due.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Coupon;

public class MerchantTotalPrice implements CheckoutEntry {

    private Coupon coupon;
    private double shippingFee;
    double subtotal = 0;
    private double discount = 0;

    CheckoutMerchant merchant;

    public MerchantTotalPrice(CheckoutMerchant merchant) {
        this.merchant = merchant;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    /**
     * Computes subtotal plus shipping fee minus the coupon amount, using 0 when no coupon is set;
     * e.g. 100 + 10 - 20 = 90, or 110 with no coupon.
     */
    public double getTotal() {
        double couponAmount = coupon != null ? coupon.getCouponAmount() : 0;
        return subtotal + shippingFee - couponAmount;
    }

    public double getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public CheckoutMerchant getMerchant() {
        return merchant;
    }

    @Override
    public EntryType getType() {
        return EntryType.TYPE_MERCHANT_TOTAL_PRICE;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public void setShippingFee(double shippingFee) {
        this.shippingFee = shippingFee;
    }
}
