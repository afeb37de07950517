/*
 * Tap handler for a merchant entry in AllMerchantAdapter: it stores a weak listener reference and
 * the Merchant bound to the row, sends each tap to VdsAgent and CodeInjectPluginAgent, then
 * delegates to the static MerchantViewHolder.onMerchantClicked with both and the tapped view.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Merchant;

import java.lang.ref.WeakReference;

final class MerchantClickListener implements View.OnClickListener {
    private final WeakReference listenerRef;
    private final Merchant merchant;

    MerchantClickListener(final WeakReference listenerRef, final Merchant merchant) {
        this.listenerRef = listenerRef;
        this.merchant = merchant;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        AllMerchantAdapter.MerchantViewHolder.onMerchantClicked(listenerRef, merchant, v);
    }
}
