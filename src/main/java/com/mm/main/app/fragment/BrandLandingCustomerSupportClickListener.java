/*
 * Relays each click to BrandLandingFragment.onCustomerSupportClick with the same view, after first
 * passing the click to the GrowingIO agent and then to CodeInjectPluginAgent.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class BrandLandingCustomerSupportClickListener implements View.OnClickListener {
    private final BrandLandingFragment fragment;

    BrandLandingCustomerSupportClickListener(BrandLandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The hooks run before the fragment's handler, so they see the click even if that handler
        // throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onCustomerSupportClick(view);
    }
}
