/*
 * Calls MerchantLandingFragment.onDescriptionClicked for a click on its view, following the two
 * tracking calls.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantLandingDescriptionClickListener implements View.OnClickListener {
    private final MerchantLandingFragment owner;

     MerchantLandingDescriptionClickListener(MerchantLandingFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Tracking happens before the fragment reacts, so the recorded click does not depend on
        // what the handler does.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        this.owner.onDescriptionClicked(view);
    }
}
