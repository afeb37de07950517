/*
 * Routes a click to ProductDetailsPageFragment.onWishClick after the click is reported to both
 * tracking agents.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsPageWishClickListener implements View.OnClickListener {
    private final ProductDetailsPageFragment owner;

     ProductDetailsPageWishClickListener(ProductDetailsPageFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Any wish-list change happens in the fragment; the listener only forwards the view.
        this.owner.onWishClick(view);
    }
}
