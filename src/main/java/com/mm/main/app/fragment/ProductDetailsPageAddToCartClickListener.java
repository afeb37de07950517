/*
 * Forwards a click to ProductDetailsPageFragment.onAddToCartClick after reporting it to VdsAgent
 * and CodeInjectPluginAgent.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsPageAddToCartClickListener implements View.OnClickListener {
    private final ProductDetailsPageFragment owner;

     ProductDetailsPageAddToCartClickListener(ProductDetailsPageFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Runs on every click delivered to this listener, passing the view unchanged.
        this.owner.onAddToCartClick(view);
    }
}
