package com.mm.main.app.checkout;

import com.mm.main.app.schema.Merchant;

import java.util.List;

/**
 * Coupon text and discount start as empty strings, not null. products stays null until setProducts
 * is called.
 */
public class MerchantGroupItem implements CheckoutItem{

    private Merchant merchant;
    private List<OrderProductItem> products;
    private String couponText = "";
    private String couponDiscount = "";
    private boolean couponApplied = false;
    private boolean selected;
    private int count;

    /**
     * Leaves merchant null and selected false.
     */
    public MerchantGroupItem() {

    }

    /**
     * selected has no setter, so it keeps the value given here.
     */
    public MerchantGroupItem(Merchant merchant, boolean selected) {
        this.merchant = merchant;
        this.selected = selected;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_MERCHANT;
    }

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

    /**
     * Stored on its own. It is not worked out from products.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }
}
