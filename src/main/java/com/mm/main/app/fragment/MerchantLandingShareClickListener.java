/*
 * Sends each click on its view to MerchantLandingFragment.onShareClicked once both tracking agents
 * have been told.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantLandingShareClickListener implements View.OnClickListener {
    private final MerchantLandingFragment owner;

     MerchantLandingShareClickListener(MerchantLandingFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Only the view is forwarded, so anything to be shared must come from the fragment's own
        // state.
        this.owner.onShareClicked(view);
    }
}
