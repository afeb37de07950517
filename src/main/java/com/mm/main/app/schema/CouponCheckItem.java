/*
 * Flattens one cart line, or explicit values, into the merchant, brand, category, quantity and
 * unit price that coupon checks need. The category comes from the style's priority list: the first
 * entry with priority 0 and level 2, else null. amount gives the line total.
 */
package com.mm.main.app.schema;

import com.mm.main.app.checkout.CartProductRow;

import java.io.Serializable;
import java.util.List;

public class CouponCheckItem implements Serializable {
    private int merchantId;
    private int brandId;
    private Integer categoryId;
    private int qty;
    private double unitPrice;

    public CouponCheckItem(CartProductRow cartProduct) {
        
        // Any exception while reaching the category list leaves categoryId null; the lines below
        // have no guard and throw if the cart item is missing.
        try {
            categoryId = getBestCategoryId(cartProduct.getCartItem().getStyle().getCategoryPriorityList());
        } catch (Exception e) {
        }
        merchantId = cartProduct.getCartItem().getMerchantId();
        brandId = cartProduct.getCartItem().getBrandId();
        unitPrice = cartProduct.getCartItem().getPrice();
        qty = cartProduct.getCartItem().getQty();
    }


    public CouponCheckItem(int merchantId, int brandId, Integer categoryId, double unitPrice, int qty) {
        this.categoryId = categoryId;
        this.merchantId = merchantId;
        this.brandId = brandId;
        this.unitPrice = unitPrice;
        this.qty = qty;
    }

    /**
     * A null list throws inside the try and ends in null, the same as no match.
     */
    private Integer getBestCategoryId(List<CategoryPriorityList> list) {
        try {
        for (CategoryPriorityList item: list) {
            if( item.getPriority() == 0 && item.getLevel() == 2) {
                    return item.getCategoryId();
            }
        }
        } catch (Exception e) {
        }

        return null;
    }

    public int getMerchantId() {
        return merchantId;
    }

    public int getBrandId() {
        return brandId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public int getQty() {
        return qty;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public double amount() {
        // Example: unit price 49.5 and quantity 2 give 99.0.
        return unitPrice * qty;
    }
}
