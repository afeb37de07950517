/*
 * Common type for checkout rows; each implementation returns one fixed EntryType so a list of
 * mixed rows can be told apart.
 */
package com.mm.main.app.checkout;

public interface CheckoutEntry {
    enum EntryType {
        TYPE_SHIPPING_ADDRESS,
        TYPE_MERCHANT,
        TYPE_PRODUCT,
        TYPE_MERCHANT_TOTAL_PRICE,
        TYPE_MERCHANT_COUPON,
        TYPE_MM_COUPON,
        TYPE_PAYMENT,
        TYPE_SHIPPING
    }
    EntryType getType();
}
