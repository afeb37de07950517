/*
 * Forwards clicks to PendingOrderDetailsFragment.openProductDetails after tracking, mirroring
 * OrderDetailsClickListener for a different fragment type.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PendingOrderDetailsClickListener implements View.OnClickListener {
    private final PendingOrderDetailsFragment owner;

     PendingOrderDetailsClickListener(PendingOrderDetailsFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Only the clicked view is handed over; the listener adds nothing of its own.
        this.owner.openProductDetails(view);
    }
}
