/*
 * Request data that carries a culture code, a cart key and a user key; the constructor sets all
 * three, and plain getters and setters expose them.
 */
package com.mm.main.app.schema;

public class CartUserUpdate {
    String CultureCode;
    String CartKey;
    String UserKey;

    /**
     * All three arguments are positional Strings, so a call that swaps the cart key and the user
     * key still compiles.
     */
    public CartUserUpdate(String CultureCode, String CartKey, String UserKey){
        this.CultureCode = CultureCode;
        this.CartKey = CartKey;
        this.UserKey = UserKey;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }

    public String getCartKey() {
        return CartKey;
    }

    public void setCartKey(String cartKey) {
        CartKey = cartKey;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }
}
