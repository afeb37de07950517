/*
 * Click listener bound to one filter item and its position. It reports each tap to the two
 * tracking agents and then hands the item, position and clicked view back to the adapter that
 * created it.
 */
package com.mm.main.app.fragment.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class FilterItemClickListener implements View.OnClickListener {
    private final FilterItemPickupAdapter adapter;
    private final Object item;
    private final int position;

    FilterItemClickListener(final FilterItemPickupAdapter adapter, final Object item,
                            final int position){
        this.adapter= adapter;
        this.item =item;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // The adapter decides what a tap means; this class keeps no state of its own.
        adapter.handleItemClick(item, position, v);
    }
}
