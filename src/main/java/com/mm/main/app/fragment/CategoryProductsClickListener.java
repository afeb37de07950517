/*
 * Sends a view tap to CategoryProductsFragment.onRetryClick once VdsAgent and
 * CodeInjectPluginAgent have each been given the clicked view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CategoryProductsClickListener implements View.OnClickListener {

    /**
     * Held strongly, so the fragment stays reachable for as long as any view keeps this listener.
     */
    private final CategoryProductsFragment fragment;

    CategoryProductsClickListener(final CategoryProductsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.fragment.onRetryClick(v);
    }
}
