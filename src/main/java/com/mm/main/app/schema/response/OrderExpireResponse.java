/*
 * Reports the outcome of an order-expiry call through three public fields with no accessors.
 */
package com.mm.main.app.schema.response;

public class OrderExpireResponse {

    public Boolean Success;
    public String EntityId;
    public String Message;

}
