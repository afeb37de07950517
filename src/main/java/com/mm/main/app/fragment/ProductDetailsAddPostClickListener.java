/*
 * Hands the clicked view to ProductDetailsPageFragment.onAddPostClick after calling both tracking
 * hooks with that view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsAddPostClickListener implements View.OnClickListener {
    private final ProductDetailsPageFragment fragment;

    ProductDetailsAddPostClickListener(ProductDetailsPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Keep the tracking calls first: reordering them after the handler would skip them
        // whenever the handler throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onAddPostClick(view);
    }
}
