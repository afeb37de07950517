/*
 * Identifies a shipment to confirm by its order shipment key and the user's key; with only the
 * default constructor, both start null until set.
 */
package com.mm.main.app.schema.request;

public class ShipmentConfirmRequest {
    String UserKey;
    String OrderShipmentKey;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        this.UserKey = userKey;
    }

    public String getOrderShipmentKey() {
        return OrderShipmentKey;
    }

    public void setOrderShipmentKey(String orderShipmentKey) {
        OrderShipmentKey = orderShipmentKey;
    }
}
