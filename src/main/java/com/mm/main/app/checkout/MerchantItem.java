/*
 * Stateless TypedItem whose only behavior is to report ItemType.MERCHANT.
 */
package com.mm.main.app.checkout;

public class MerchantItem implements TypedItem{

    public MerchantItem() {
    }

    @Override
    public ItemType getITemType() {
        return ItemType.MERCHANT;
    }
}
