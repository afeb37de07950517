/*
 * Click listener tied to one FilterAdapter.PickupViewHolder. After the two hook calls, it hands
 * the holder and the clicked view to the static FilterAdapter.togglePickupMore.
 */
package com.mm.main.app.fragment.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PickupItemClickListener implements View.OnClickListener {
    /**
     * Set once at construction, so this listener always acts on the same holder.
     */
    private final FilterAdapter.PickupViewHolder holder;

    PickupItemClickListener(FilterAdapter.PickupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        FilterAdapter.togglePickupMore(holder, view);
    }
}
