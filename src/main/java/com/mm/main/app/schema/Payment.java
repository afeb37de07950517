package com.mm.main.app.schema;

import java.io.Serializable;

/**
 * A payment method as checkout shows it: its id (0 Alipay, 1 cash on delivery) and its name.
 */
public class Payment implements Serializable {

    private int PaymentId;
    private String PaymentName;

    public int getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(int paymentId) {
        PaymentId = paymentId;
    }

    public String getPaymentName() {
        return PaymentName;
    }

    public void setPaymentName(String paymentName) {
        PaymentName = paymentName;
    }
}
