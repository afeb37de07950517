/*
 * Per-merchant price summary for checkout, linked to the MerchantGroupItem it totals. Amounts are
 * set through setters and combined only in getTotal.
 */
package com.mm.main.app.checkout;

public class MerchantTotalItem implements CheckoutItem {

    MerchantGroupItem merchantGroup;
    private double shipping;
    /**
     * Has a setter but no getter, so it is read only inside getTotal.
     */
    double subtotal = 0d;
    private double extraFee = 0d;
    private double discount = 0d;
    private String note = "";
    private String couponName;

    public MerchantTotalItem(MerchantGroupItem merchantGroup) {
        this.merchantGroup = merchantGroup;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Recomputed from the fields on each call, not from the merchant group. For example, subtotal
     * 100, shipping 10 and discount 15 give 95. Nothing clamps the result, so a discount above
     * subtotal plus shipping gives a negative total.
     */
    public double getTotal() {
        return subtotal + shipping - discount;
    }

    public void setSubtotal(double subtotal) {
        this.subtotal = subtotal;
    }

    public MerchantGroupItem getMerchantGroup() {
        return merchantGroup;
    }

    @Override
    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_MERCHANT_TOTAL_PRICE;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public double getShipping() {
        return shipping;
    }

    public void setShipping(double shipping) {
        this.shipping = shipping;
    }
}
