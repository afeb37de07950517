/*
 * Cart row for one cart item, linked back to the merchant row it belongs to and carrying its own
 * selection flag.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.CartItem;
import com.mm.main.app.schema.Style;

import java.io.Serializable;

public class CartProductRow implements CartEntry, Serializable {
    private CartItem cartItem;
    private boolean selected;
    private CartMerchantRow merchant;

    public CartProductRow(CartItem cartItem, Style style, CartMerchantRow merchantRow) {
        this.cartItem = cartItem;
        merchant = merchantRow;
        // Writes the style into the passed CartItem itself, so every holder of that item sees it;
        // a null cartItem throws NullPointerException here.
        this.cartItem.setStyle(style);
    }

    public CartItem getCartItem() {
        return cartItem;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected){
        this.selected = selected;
    }

    @Override
    public CartEntryType getType() {
        return CartEntryType.TYPE_SHOPPING_CART_PRODUCT;
    }


    public CartMerchantRow getMerchant() {
        return merchant;
    }
}
