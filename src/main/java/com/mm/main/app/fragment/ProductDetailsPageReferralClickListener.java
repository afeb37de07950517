/*
 * Calls ProductDetailsPageFragment.onReferralClick for each click on its view, after both tracking
 * agents record it.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsPageReferralClickListener implements View.OnClickListener {
    private final ProductDetailsPageFragment owner;

     ProductDetailsPageReferralClickListener(ProductDetailsPageFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // One of five ProductDetailsPageFragment listeners, which differ only in the handler each
        // one calls.
        this.owner.onReferralClick(view);
    }
}
