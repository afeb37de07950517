/*
 * Click handler that passes the click to VdsAgent and CodeInjectPluginAgent. It then gives the
 * merchant it was built with, plus the clicked view, to the adapter's onMerchantItemClick.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Merchant;

final class MerchantClickListener implements View.OnClickListener {

    private final LogoImageRVAdapter adapter;
    /**
     * Fixed at construction, so each merchant row needs its own listener instance.
     */
    private final Merchant merchant;

    MerchantClickListener(LogoImageRVAdapter adapter, Merchant merchant) {
        this.adapter = adapter;
        this.merchant = merchant;
    }

    @Instrumented
    @Override
    public void onClick(View view) {
        VdsAgent.onClick(this,view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onMerchantItemClick(merchant, view);
    }
}
