/*
 * Names a parent order to expire together with a reason text; the reason can be given only through
 * the two-argument constructor.
 */
package com.mm.main.app.schema.request;

public class OrderExpireRequest {
    String ParentOrderKey;
    String Reason;

    public OrderExpireRequest(String orderKey, String reason) {
        this.ParentOrderKey = orderKey;
        this.Reason = reason;
    }

    public OrderExpireRequest() {}

    public String getParentOrderKey() {
        return ParentOrderKey;
    }

    public void setParentOrderKey(String orderKey) {
        ParentOrderKey = orderKey;
    }
}
