/*
 * Routes clicks to ProductDetailsPageFragment.onRetryClick, first reporting them to the GrowingIO
 * agent and to CodeInjectPluginAgent.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailsRetryClickListener implements View.OnClickListener {
    private final ProductDetailsPageFragment fragment;

    ProductDetailsRetryClickListener(ProductDetailsPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Both hooks get the click before the fragment acts, so they record it even when the
        // handler fails.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onRetryClick(view);
    }
}
