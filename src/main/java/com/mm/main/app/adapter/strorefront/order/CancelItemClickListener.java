/*
 * Forwards a tap to OMSCancelRVAdapter.onIncreaseClick, passing the order item and product view
 * holder that were captured when the listener was built. Before forwarding, it reports the click
 * to VdsAgent and CodeInjectPluginAgent.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.OrderItem;

final class CancelItemClickListener implements View.OnClickListener {
    private final OMSCancelRVAdapter adapter;
    private final OrderItem orderItem;
    private final OMSCancelRVAdapter.ProductViewHolder viewHolder;

    CancelItemClickListener(OMSCancelRVAdapter adapter, OrderItem orderItem, OMSCancelRVAdapter.ProductViewHolder viewHolder) {
        this.adapter = adapter;
        this.orderItem = orderItem;
        this.viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackViewClick(view);
        // Both tracking calls run before this delegation, so the click is recorded even if
        // onIncreaseClick throws.
        adapter.onIncreaseClick(this.orderItem, this.viewHolder, view);
    }
}
