/*
 * Click handler that reports the tap to VdsAgent and CodeInjectPluginAgent, then passes the
 * clicked view to onSubmitClick on the OMSCancelRVAdapter it was created with.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CancelRefundClickListener implements View.OnClickListener {
    private final OMSCancelRVAdapter adapter;

    CancelRefundClickListener(OMSCancelRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackViewClick(view);
        // Only the view is handed over, so any other state needed here must live in the adapter.
        adapter.onSubmitClick(view);
    }
}
