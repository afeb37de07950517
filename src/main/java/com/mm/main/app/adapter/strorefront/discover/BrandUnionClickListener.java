/*
 * Click listener tied to one BrandUnionMerchant. Each click is reported to VdsAgent and
 * CodeInjectPluginAgent, then passed with the stored handler, the merchant and the clicked view to
 * the static BrandImageViewHolder.onItemClick.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.BrandUnionMerchant;

final class BrandUnionClickListener implements View.OnClickListener {

    private final BrandUnionMerchant merchant;
    private final DiscoverBrandMainRvAdapter.OnBrandMerchantClickListener clickHandler;

    /**
     * The constructor takes the handler first and the merchant second, the reverse of the field
     * order.
     */
    BrandUnionClickListener(DiscoverBrandMainRvAdapter.OnBrandMerchantClickListener clickHandler, BrandUnionMerchant merchant) {
        this.clickHandler = clickHandler;
        this.merchant = merchant;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        DiscoverBrandMainRvAdapter.BrandImageViewHolder.onItemClick(clickHandler, merchant, v);
    }
}
