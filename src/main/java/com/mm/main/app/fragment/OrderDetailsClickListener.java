/*
 * Forwards a click on its view to OrderDetailsFragment.openProductDetails after reporting it to
 * both tracking agents.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class OrderDetailsClickListener implements View.OnClickListener {
    private final OrderDetailsFragment owner;

     OrderDetailsClickListener(OrderDetailsFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // The handler works from the clicked view alone; this listener supplies no product of its
        // own.
        this.owner.openProductDetails(view);
    }
}
