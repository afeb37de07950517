/*
 * Click listener tied to one sku row: it records the click through VdsAgent and
 * CodeInjectPluginAgent, then calls onItemClicked on the owning PostProductSelectionAdapter with
 * the stored position, sku and view.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Sku;

final class PostProductClickListener implements View.OnClickListener {
    private final PostProductSelectionAdapter adapter;
    /**
     * The index is captured when the listener is created and is not updated if the row later
     * moves.
     */
    private final int position;
    private final Sku sku;

    PostProductClickListener(PostProductSelectionAdapter adapter, int position, Sku sku) {
        this.adapter = adapter;
        this.position = position;
        this.sku = sku;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        adapter.onItemClicked(position, sku, v);
    }
}
