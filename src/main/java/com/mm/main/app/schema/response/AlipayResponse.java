/*
 * Holds a result string with an order key; the only constructor needs both, and the setters can
 * replace either later.
 */
package com.mm.main.app.schema.response;

public class AlipayResponse {
    String result;
    String orderKey;

    public AlipayResponse(String result, String orderKey) {
        this.result = result;
        this.orderKey = orderKey;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrderKey() {
        return orderKey;
    }

    public void setOrderKey(String orderKey) {
        this.orderKey = orderKey;
    }
}
