/*
 * Sends a click on its view to ProductDetailsPageFragment.onBuyNowClick once both tracking calls
 * have run.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsPageBuyNowClickListener implements View.OnClickListener {
    /**
     * Assigned once in the constructor and never changed, so the listener always reports to the
     * same fragment.
     */
    private final ProductDetailsPageFragment owner;

     ProductDetailsPageBuyNowClickListener(ProductDetailsPageFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        this.owner.onBuyNowClick(view);
    }
}
