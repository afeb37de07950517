/*
 * Sends a click to ContainerProductListFragment.onSearchClick after reporting it to VdsAgent and
 * CodeInjectPluginAgent.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListSearchClickListener implements View.OnClickListener {
    private final ContainerProductListFragment owner;

     ContainerProductListSearchClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Targets onSearchClick, not onSearchBarClick; the two search listeners differ only in
        // which fragment method they call.
        this.owner.onSearchClick(view);
    }
}
