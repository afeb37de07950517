/*
 * Checkout row that always reports TYPE_TRANSACTION_DETAILS. It exposes a title, value, merchant
 * order number and transaction time as read-only strings.
 */
package com.mm.main.app.checkout;

/**
 * No field has a setter or constructor, so all stay null.
 */
public class TransactionDetailItem implements CheckoutItem{

    private String title;
    private String value;
    private String merchantOrderNum;
    private String txTime;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getMerchantOrderNum() {
        return merchantOrderNum;
    }

    public String getTxTime() {
        return txTime;
    }

    @Override
    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_TRANSACTION_DETAILS;
    }
}
