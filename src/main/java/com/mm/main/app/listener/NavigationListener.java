/*
 * Callback for navigation requests: going back, or opening a deep link, a merchant or a SKU.
 */
package com.mm.main.app.listener;

import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Sku;

public interface NavigationListener {
    void onBack();

    void onDeepLink(DeepLink deepLink);

    void onMerchant(Merchant seller);

    void onSku(Sku sku);

}
