/*
 * Contract for checkout list rows. Each implementer returns one CheckoutItemType, so a list can
 * choose how to show that row.
 */
package com.mm.main.app.checkout;

public interface CheckoutItem {

    public enum CheckoutItemType{
        TYPE_SHIPPING_ADDRESS,
        TYPE_MERCHANT,
        TYPE_PRODUCT,
        TYPE_MERCHANT_TOTAL_PRICE,
        TYPE_MERCHANT_COUPON,
        TYPE_MM_COUPON,
        TYPE_PAYMENT,
        TYPE_SHIPPING,
        TYPE_TRANSACTION_DETAILS,
    }

    public CheckoutItemType getType();
}
