package com.mm.main.app.checkout;

/**
 * title and value have no setters or constructor, so both stay null.
 */
public class TransactionDetailItem implements CheckoutItem{

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    @Override
    public CheckoutItemType getType() {
        return CheckoutItemType.TYPE_TRANSACTION_DETAILS;
    }
}
