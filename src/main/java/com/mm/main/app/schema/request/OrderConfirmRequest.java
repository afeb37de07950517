/*
 * Holds the two keys that name an order to confirm: the user's key and the parent order's key,
 * with plain getters and setters.
 */
package com.mm.main.app.schema.request;

public class OrderConfirmRequest {
    String UserKey;
    String ParentOrderKey;

    /**
     * The orderKey argument is stored as ParentOrderKey.
     */
    public OrderConfirmRequest(String userKey, String orderKey) {
        this.UserKey = userKey;
        this.ParentOrderKey = orderKey;
    }

    public OrderConfirmRequest() {}

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
    }

    public String getParentOrderKey() {
        return ParentOrderKey;
    }

    public void setParentOrderKey(String orderKey) {
        ParentOrderKey = orderKey;
    }
}
