package com.mm.main.app.schema;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A user's wishlist as wishlist/view returns it: a cart whose items the user has saved.
 * CartItems starts empty, so a wishlist made in code has no items rather than null.
 */
public class WishList implements Serializable {

    private String CartKey;
    private String UserKey;
    private List<CartItem> CartItems = new ArrayList<>();

    public String getCartKey() {
        return CartKey;
    }

    public String getUserKey() {
        return UserKey;
    }

    public List<CartItem> getCartItems() {
        return CartItems;
    }
}
