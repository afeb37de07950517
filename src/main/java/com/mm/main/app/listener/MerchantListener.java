/*
 * Single-method callback that hands over one selected Merchant.
 */
package com.mm.main.app.listener;

import com.mm.main.app.schema.Merchant;

public interface MerchantListener {
    void onMerchantSelected(Merchant merchant);
}
