/*
 * Cart row of kind TYPE_NO_PRODUCT that cannot be selected: setSelected is ignored and isSelected
 * is always false.
 */
package com.mm.main.app.checkout;

public class NoProductItem implements CartEntry {
    @Override
    public CartEntryType getType() {
        return CartEntryType.TYPE_NO_PRODUCT;
    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
