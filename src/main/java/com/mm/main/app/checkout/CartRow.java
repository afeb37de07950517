/*
 * Flat cart row that is either a product row wrapping a CartItem or a separator, with a checked
 * flag and an optional SKU.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Sku;

public class CartRow {

    public enum CartRowType {
        PRODUCT,
        SEPERATOR
    }

    private CartRowType type;
    private CartItem cartItem;
    private boolean checked = false;
    /**
     * Null until setSku; no constructor sets it.
     */
    private Sku sku;

    /**
     * Leaves cartItem null, so getCartItem returns null for rows built this way.
     */
    public CartRow(CartRowType type) {
        this.type = type;
    }

    public CartRow(CartItem item) {
        this.cartItem = item;
        type = CartRowType.PRODUCT;
    }

    public CartItem getCartItem() {
        return cartItem;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public Sku getSku() {
        return sku;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }

    public CartRowType getType() {
        return type;
    }
}
