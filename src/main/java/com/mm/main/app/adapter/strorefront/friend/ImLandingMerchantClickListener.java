/*
 * Click handler that reports the tap to both analytics agents, then asks the adapter to open the
 * presales queue for the merchant captured at construction.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Merchant;

final class ImLandingMerchantClickListener implements View.OnClickListener {
    private final ImLandingRvAdapter adapter;
    private final Merchant merchant;

    ImLandingMerchantClickListener(ImLandingRvAdapter adapter, Merchant merchant) {
        this.adapter = adapter;
        this.merchant = merchant;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        // The fields are final, so one listener always targets the same merchant; binding another
        // merchant needs a new instance.
        this.adapter.openPresalesQueue(merchant, view);
    }
}
