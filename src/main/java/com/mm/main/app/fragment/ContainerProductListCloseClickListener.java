/*
 * Handles a view click by tracking it and then calling ContainerProductListFragment.onCloseClick
 * with the same view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListCloseClickListener implements View.OnClickListener {
    private final ContainerProductListFragment owner;

     ContainerProductListCloseClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // VdsAgent is told about the click before CodeInjectPluginAgent, and both are told before
        // the fragment acts on it.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        this.owner.onCloseClick(view);
    }
}
