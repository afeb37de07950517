/*
 * Handles a tap on a CategoryRVAdapter row by forwarding the bound view holder and position to
 * onBrandLogoTap. Before that, it notifies both click agents.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class HolderClickListener implements View.OnClickListener {
    private final CategoryRVAdapter adapter;
    private final CategoryRVAdapter.StyleViewHolder holder;
    private final int position;

    HolderClickListener(CategoryRVAdapter adapter, CategoryRVAdapter.StyleViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Both agents get the click before the adapter does, so they see the tap even if the
        // adapter's handler throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        adapter.onBrandLogoTap(holder, position, view);
    }
}
