/*
 * Routes a click to DiscoverCategoriesFragment.onRetryClicked once VdsAgent and
 * CodeInjectPluginAgent have recorded it.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DiscoverCategoriesClickListener implements View.OnClickListener {
    private final DiscoverCategoriesFragment owner;

     DiscoverCategoriesClickListener(DiscoverCategoriesFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Same pattern as DiscoverBrandsClickListener, but bound to a different fragment type and
        // handler name.
        this.owner.onRetryClicked(view);
    }
}
