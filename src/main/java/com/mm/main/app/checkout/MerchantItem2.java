/*
 * List entry that is either a merchant with enabled and highlighted flags or a spacer.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.Merchant;

public class MerchantItem2 {


    public enum MerchantItemType {
        DATA_TYPE,
        SPACE_TYPE,
    }

    private MerchantItemType type;
    private Merchant merchant;
    /**
     * Boxed Booleans start null, so unboxing getEnabled or getHighlighted before a value is set
     * throws NullPointerException.
     */
    private Boolean enabled;
    private Boolean highlighted;

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public MerchantItemType getType() {
        return type;
    }
}
