/*
 * Holds a single paymentString value with a getter and setter.
 */
package com.mm.main.app.schema.response;

public class CreateSignResponse {
    String paymentString;

    public String getPaymentString() {
        return paymentString;
    }

    public void setPaymentString(String paymentString) {
        this.paymentString = paymentString;
    }
}
