/*
 * Stateless click handler reached through its single shared instance; it reports the tap to both
 * tracking agents, then calls the static PendingOrderDetailsRVAdapter.handleClick with the view.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PendingDetailsClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new PendingDetailsClickListener();

    /**
     * The private constructor keeps instance as the only object; having no fields, it can be set
     * on many views.
     */
    private PendingDetailsClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackViewClick(view);
        PendingOrderDetailsRVAdapter.handleClick(view);
    }
}
