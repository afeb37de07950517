/*
 * Click handler for one row of AllBrandAdapter: it keeps the row's BrandViewHolder and the
 * FilterItem2 bound to it, reports each tap to VdsAgent and CodeInjectPluginAgent, then hands the
 * item and tapped view to the holder's onItemClicked.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.FilterItem2;

final class BrandClickListener implements View.OnClickListener {
    private final AllBrandAdapter.BrandViewHolder holder;
    private final FilterItem2 item;

    BrandClickListener(final AllBrandAdapter.BrandViewHolder holder, final FilterItem2 item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        holder.onItemClicked(item, v);
    }
}
