/*
 * Cart row for one merchant, holding that merchant's product rows and a selection flag; it can be
 * serialized and copied.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Cart;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CartMerchantRow implements CartEntry, Serializable {
    private Cart.CartMerchant merchant;
    private List<CartProductRow> products;
    private boolean selected;

    /**
     * Shallow copy: the product list is new but holds the same row objects, so adding or removing
     * rows in one row's list leaves the other's alone. Throws NullPointerException if the source's
     * products were never set.
     */
    public CartMerchantRow(CartMerchantRow merchantRow) {
        selected = merchantRow.selected;
        merchant = merchantRow.merchant;
        products = new ArrayList<>(merchantRow.getProducts());
    }

    public CartMerchantRow(Cart.CartMerchant merchantItem) {
        merchant = merchantItem;
    }

    public Cart.CartMerchant getMerchant() {
        return merchant;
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
        return CartEntryType.TYPE_SHOPPING_CART_MERCHANT;
    }

    public List<CartProductRow> getProducts() {
        return products;
    }

    public void setProducts(List<CartProductRow> products) {
        this.products = products;
    }


}
