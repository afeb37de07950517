/*
 * Stateless TypedItem whose only behavior is to report ItemType.DIVIDER.
 */
package com.mm.main.app.checkout;

public class DividerItem implements TypedItem{

    @Override
    public ItemType getITemType() {
        return ItemType.DIVIDER;
    }
}
