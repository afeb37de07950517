/*
 * Contract for cart list rows: each reports its row kind and carries a selection flag.
 */
package com.mm.main.app.checkout;

public interface CartEntry {
    enum CartEntryType {
        TYPE_SHOPPING_CART_MERCHANT,
        TYPE_SHOPPING_CART_PRODUCT,
        TYPE_HEADER,
        TYPE_NO_PRODUCT,
        TYPE_SEPARATED_SECTION
    }

    CartEntryType getType();
    void setSelected(boolean selected);
    boolean isSelected();
}
