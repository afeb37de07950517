/*
 * Names four delivery states: sent, delivered, pending and failed.
 */
package com.mm.main.app.activity.storefront.im.types;

public enum DeliveryStatus {
    SENT, DELIVERED,
    PENDING,
    FAILED,
}
