/*
 * Sends a click on one FilterAllAdapter row back to that adapter with the row's FilterOptions,
 * position and extra data, all fixed when the listener is built, so the adapter needn't look them
 * up again.
 */
package com.mm.main.app.fragment.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.backpress.FilterOptions;

final class AllItemClickListener implements View.OnClickListener {
    private final FilterAllAdapter adapter;
    private final FilterOptions item;
    private final int position;
    private final Object data;

    AllItemClickListener(FilterAllAdapter adapter, FilterOptions item, int position, Object data) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
        this.data = data;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        // The two hook calls above run first, so they see the click even if handling it throws.
        adapter.handleItemClick(item, position, data, view);
    }
}
