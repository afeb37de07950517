/*
 * Passes a click to ProductDetailsPageFragment.onHomeClick, preceded by the VdsAgent and
 * CodeInjectPluginAgent calls.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsPageHomeClickListener implements View.OnClickListener {
    private final ProductDetailsPageFragment owner;

     ProductDetailsPageHomeClickListener(ProductDetailsPageFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // The clicked view is forwarded exactly as it was received.
        this.owner.onHomeClick(view);
    }
}
