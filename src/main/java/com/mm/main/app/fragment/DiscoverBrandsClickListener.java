/*
 * Calls DiscoverBrandsFragment.onRetry with the clicked view, after the click is reported to both
 * tracking agents.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DiscoverBrandsClickListener implements View.OnClickListener {
    private final DiscoverBrandsFragment owner;

     DiscoverBrandsClickListener(DiscoverBrandsFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Every click delivered here calls onRetry again, passing the view unchanged.
        this.owner.onRetry(view);
    }
}
