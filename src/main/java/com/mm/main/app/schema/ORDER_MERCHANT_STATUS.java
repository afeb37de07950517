/*
 * Lists merchant shipment statuses; getORDER_MERCHANT_STATUS returns the constant at an ordinal,
 * e.g. 2 gives SHIPMENT_CONFIRMED, and 9 or more gives NO_USE_VALUE.
 */
package com.mm.main.app.schema;

public enum  ORDER_MERCHANT_STATUS {
    NO_USE_VALUE,
    SHIPMENT_INITIATED,
    SHIPMENT_CONFIRMED,
    SHIPMENT_PAID,
    SHIPMENT_CANCELLED,
    SHIPMENT_PARTIAL_SHIPPED,
    SHIPMENT_SHIPPED,
    SHIPMENT_RECEIVED,
    SHIPMENT_CLOSED;

    public static ORDER_MERCHANT_STATUS getORDER_MERCHANT_STATUS(int ord) {
        if (ord < ORDER_MERCHANT_STATUS.values().length) {
            return ORDER_MERCHANT_STATUS.values()[ord];
        } else {
            return NO_USE_VALUE;
        }
    }
}
