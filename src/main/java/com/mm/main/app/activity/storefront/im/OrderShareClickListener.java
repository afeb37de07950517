/*
 * Sends taps on a shared order to ChatRvAdapter.onOrderShareClick with the order share and its
 * share type bound at construction, after first passing the click to VdsAgent and
 * CodeInjectPluginAgent.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.OrderShare;

final class OrderShareClickListener implements View.OnClickListener {

    private final ChatRvAdapter adapter;
    private final OrderShare orderShare;
    /**
     * The share type is passed in separately rather than read from orderShare, so the adapter gets
     * whichever type the creator supplied.
     */
    private final OrderShare.OrderShareType orderShareType;

    OrderShareClickListener(ChatRvAdapter adapter, OrderShare orderShare, OrderShare.OrderShareType orderShareType) {
        this.adapter = adapter;
        this.orderShare = orderShare;
        this.orderShareType = orderShareType;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        adapter.onOrderShareClick(orderShare, orderShareType, view);
    }

}
