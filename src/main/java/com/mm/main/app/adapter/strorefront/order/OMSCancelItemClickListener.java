/*
 * Forwards a click on one row of the cancel list to OMSCancelRVAdapter.onDecreaseClick, after
 * reporting the click to the two click-tracking agents. The adapter, holder and order item are
 * fixed at construction, so each listener stays tied to the row it was made for.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.OrderItem;

final class OMSCancelItemClickListener implements View.OnClickListener {

    private final OMSCancelRVAdapter adapter;
    private final OMSCancelRVAdapter.ProductViewHolder holder;
    private final OrderItem orderItem;

    OMSCancelItemClickListener(OMSCancelRVAdapter adapter, OMSCancelRVAdapter.ProductViewHolder holder, OrderItem orderItem) {
        this.adapter = adapter;
        this.holder = holder;
        this.orderItem = orderItem;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackClick(v);
        // Tracking runs first, so the click is recorded even if the decrease handler throws.
        adapter.onDecreaseClick(holder, orderItem, v);
    }
}
