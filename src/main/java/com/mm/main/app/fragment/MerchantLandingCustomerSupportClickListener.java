/*
 * Forwards a click to MerchantLandingFragment.onCustomerSupportClicked after the click is passed
 * to VdsAgent and CodeInjectPluginAgent.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantLandingCustomerSupportClickListener implements View.OnClickListener {
    private final MerchantLandingFragment owner;

     MerchantLandingCustomerSupportClickListener(MerchantLandingFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // One of three MerchantLandingFragment listeners, which differ only in the handler each
        // one calls.
        this.owner.onCustomerSupportClicked(view);
    }
}
