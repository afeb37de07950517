/*
 * Contract for rows that report their ItemType through getITemType.
 */
package com.mm.main.app.checkout;

public interface TypedItem {

    public ItemType getITemType();
}
