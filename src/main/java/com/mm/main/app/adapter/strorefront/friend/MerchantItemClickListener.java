/*
 * Row-click handler for the merchant list that calls MerchantRvAdapter.onMerchantClicked with the
 * merchant, queue type and position captured at construction plus the clicked view. VdsAgent and
 * CodeInjectPluginAgent are notified first.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.Merchant;

final class MerchantItemClickListener implements View.OnClickListener {

    private final MerchantRvAdapter adapter;
    private final Merchant merchant;
    private final QueueStatistics.QueueType queueType;
    /**
     * The position is the value passed in when the listener was made; if the adapter's list shifts
     * before the click, this still holds the old index while merchant keeps its own object
     * reference.
     */
    private final int position;

    MerchantItemClickListener(MerchantRvAdapter adapter, Merchant merchant,
                              QueueStatistics.QueueType queueType, int position) {
        this.adapter = adapter;
        this.merchant = merchant;
        this.queueType = queueType;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onMerchantClicked(merchant, queueType, position, view);
    }
}
