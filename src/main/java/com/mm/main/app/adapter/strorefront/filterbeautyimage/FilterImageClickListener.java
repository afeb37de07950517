/*
 * Click handler for one filter row. It passes the click to the VdsAgent and CodeInjectPluginAgent
 * hooks, then forwards the item captured at bind time to the static
 * FilterImageViewHolder.onItemClicked, which reports it to the adapter's listener.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.filterbeautyimage.FilterImageRvItem;

final class FilterImageClickListener implements View.OnClickListener {

    private final FilterImageRVAdapter.OnFilterSelectedListener listener;
    private final FilterImageRvItem item;

    FilterImageClickListener(FilterImageRVAdapter.OnFilterSelectedListener listener, FilterImageRvItem item) {
        this.listener = listener;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        CodeInjectPluginAgent.onViewClick(v);
        // The adapter's selection is not changed here; the highlight moves only when the caller
        // calls setSelectedItem.
        FilterImageRVAdapter.FilterImageViewHolder.onItemClicked(listener, item, v);
    }
}
