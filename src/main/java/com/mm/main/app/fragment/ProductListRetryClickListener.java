/*
 * Relays clicks to ProductListFragment.onRetry, passing the clicked view, once both tracking hooks
 * have been called.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductListRetryClickListener implements View.OnClickListener {
    private final ProductListFragment fragment;

    ProductListRetryClickListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Tracking happens first, so it still runs if onRetry throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onRetry(view);
    }
}
