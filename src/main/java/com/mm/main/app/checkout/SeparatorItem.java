/*
 * Cart row of kind TYPE_SEPARATED_SECTION that cannot be selected; setSelected is ignored,
 * isSelected always false.
 */
package com.mm.main.app.checkout;

public class SeparatorItem implements CartEntry{
    @Override
    public CartEntryType getType() {
        return CartEntryType.TYPE_SEPARATED_SECTION;
    }

    @Override
    public void setSelected(boolean selected) {

    }

    @Override
    public boolean isSelected() {
        return false;
    }
}
