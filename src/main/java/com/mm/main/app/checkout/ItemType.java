/*
 * Values that TypedItem.getITemType returns; DIVIDER, MERCHANT, PRODUCT and REVIEW are returned
 * here.
 */
package com.mm.main.app.checkout;

public enum  ItemType {
    MERCHANT,
    PRODUCT,
    HEADER_STATUS,
    LOGISTIC,
    DIVIDER,
    INFO,
    NOTE,
    TITLE,
    TIMELINE,
    COST,
    ACTION,
    REVIEW
}
