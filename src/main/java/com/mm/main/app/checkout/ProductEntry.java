/*
 * Checkout row for one product, pairing a wrapped CartItem with the CheckoutMerchant it belongs
 * to, plus a separate quantity that stays 0 until setQuantity is called.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.CartItem;

public class ProductEntry extends CartItem implements CheckoutEntry {

    private int quantity;
    private CartItem cartItem;
    private CheckoutMerchant merchant;

    public ProductEntry(CartItem cartItem, CheckoutMerchant merchant) {
        this.cartItem = cartItem;
        this.merchant = merchant;
    }

    /**
     * Returns the wrapped item given to the constructor, not this object.
     */
    public CartItem getCartItem() {
        return cartItem;
    }

    @Override
    public EntryType getType() {
        return EntryType.TYPE_PRODUCT;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

}
