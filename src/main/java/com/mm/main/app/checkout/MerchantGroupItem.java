/*
 * Checkout row that groups one merchant with its product rows and per-merchant extras: coupon text
 * and amount, an applied flag, a count, tax invoice fields and comments. The merchant is fixed
 * once built, and everything else except crossBorder changes through setters. The two coupon
 * strings start empty, so readers get an empty string rather than null before any coupon is set.
 * products, taxInvoiceName and comments start null.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Merchant;

import java.util.List;

public class MerchantGroupItem implements CheckoutItem{

    private Merchant merchant;
    private List<OrderProductItem> products;
    /**
     * A String, not a number, so any arithmetic on it needs the caller to parse it first.
     */
    private String couponText = "";
    private String couponDiscount = "";
    private boolean couponApplied = false;
    private boolean crossBorder;
    /**
     * Not derived from products. It changes only through setCount, so it can differ from
     * products.size().
     */
    private int count;
    private String taxInvoiceName;
    private String comments;
    private boolean taxReceiptRequired;
    /** The index of the item's order within its parent order. */
    private int parentPosition;

    /**
     * Leaves merchant null and crossBorder false.
     */
    public MerchantGroupItem() {

    }

    /**
     * crossBorder has no setter, so it keeps the value given here.
     */
    public MerchantGroupItem(Merchant merchant, boolean crossBorder) {
        this.merchant = merchant;
        this.crossBorder = crossBorder;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_MERCHANT;
    }

    /**
     * Null until setProducts is called. The list is stored by reference, not copied.
     */
    public List<OrderProductItem> getProducts() {
        return products;
    }

    public void setProducts(List<OrderProductItem> products) {
        this.products = products;
    }

    public String getCouponText() {
        return couponText;
    }

    public void setCouponText(String couponText) {
        this.couponText = couponText;
    }

    public String getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(String couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public boolean isCouponApplied() {
        return couponApplied;
    }

    public void setCouponApplied(boolean couponApplied) {
        this.couponApplied = couponApplied;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isCrossBorder() {
        return crossBorder;
    }

    public String getTaxInvoiceName() {
        return taxInvoiceName;
    }

    public void setTaxInvoiceName(String taxInvoiceName) {
        this.taxInvoiceName = taxInvoiceName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public boolean isTaxReceiptRequired() {
        return taxReceiptRequired;
    }

    public void setTaxReceiptRequired(boolean taxReceiptRequired) {
        this.taxReceiptRequired = taxReceiptRequired;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }
}
