/*
 * Carries one merchant and its view holder so a tap on a grid cell reaches the holder's click
 * handling; a new instance is attached on each bind with a non-null merchant, so the merchant is
 * the one from that cell's latest such bind.
 */
package com.mm.main.app.fragment.redblackzone.merchant;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Merchant;

import java.lang.ref.WeakReference;

final class MerchantClickListener implements View.OnClickListener {

    private final MerchantZoneAdapter.MerchantViewHolder viewHolder;
    private final Merchant merchant;
    private final WeakReference listenerRef;

    MerchantClickListener(MerchantZoneAdapter.MerchantViewHolder viewHolder, WeakReference listenerRef, Merchant merchant) {
        this.viewHolder = viewHolder;
        this.listenerRef = listenerRef;
        this.merchant = merchant;
    }

    @Override
    @Instrumented
    public final void onClick(View view) {
        // Both analytics hooks run before delegating, so the click is reported even when no
        // selection listener is alive any more.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        this.viewHolder.onItemClicked(this.listenerRef, this.merchant, view);
    }
}
