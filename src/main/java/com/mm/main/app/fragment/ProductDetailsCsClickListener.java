/*
 * Passes clicks to ProductDetailsPageFragment.onCsClick, with the GrowingIO agent and
 * CodeInjectPluginAgent notified beforehand, in that order.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsCsClickListener implements View.OnClickListener {
    /**
     * A strong reference, so the fragment stays reachable for as long as this listener is.
     */
    private final ProductDetailsPageFragment fragment;

    ProductDetailsCsClickListener(ProductDetailsPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onCsClick(view);
    }
}
