/*
 * Cart list header row: fixed TYPE_HEADER kind, setSelected ignored, isSelected always false.
 */
package com.mm.main.app.checkout;

public class CartHeader implements CartEntry {
    @Override
    public CartEntryType getType() {
        return CartEntryType.TYPE_HEADER;
    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
