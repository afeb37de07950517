/*
 * Click handler for one beauty-list row. It holds the adapter, the row position and the item
 * captured when the row was bound, passes each click to the VdsAgent and CodeInjectPluginAgent
 * hooks, then hands the click to BeautyImageRVAdapter.onItemClicked.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.filterbeautyimage.BeautyImageRvItem;

final class BeautyImageClickListener implements View.OnClickListener {

    private final BeautyImageRVAdapter adapter;
    private final int position;
    private final BeautyImageRvItem item;

    BeautyImageClickListener(BeautyImageRVAdapter adapter, int position, BeautyImageRvItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this,v);
        CodeInjectPluginAgent.onViewClick(v);
        // The position is the one from bind time, so the adapter records that index as the
        // selected one.
        adapter.onItemClicked(position, item, v);
    }
}
