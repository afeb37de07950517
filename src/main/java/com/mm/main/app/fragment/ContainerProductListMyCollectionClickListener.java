/*
 * Calls ContainerProductListFragment.onMyCollectionClick for each click on its view, after the
 * click has gone to both tracking agents.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListMyCollectionClickListener implements View.OnClickListener {
    private final ContainerProductListFragment owner;

     ContainerProductListMyCollectionClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Tracking runs before the handler, so the click is recorded even when the handler later
        // fails.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        this.owner.onMyCollectionClick(view);
    }
}
