/*
 * Forwards a click to ContainerProductListFragment.onResetClick once VdsAgent and
 * CodeInjectPluginAgent have each been given it.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListResetClickListener implements View.OnClickListener {
    private final ContainerProductListFragment owner;

     ContainerProductListResetClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Any reset logic lives in the fragment; this call only hands over the clicked view.
        this.owner.onResetClick(view);
    }
}
