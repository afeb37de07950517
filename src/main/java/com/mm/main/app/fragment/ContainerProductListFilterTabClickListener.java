/*
 * Forwards clicks to ContainerProductListFragment.onFilterTabClick after the click is reported to
 * both tracking agents, keeping no state beyond its owner.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListFilterTabClickListener implements View.OnClickListener {
    private final ContainerProductListFragment owner;

     ContainerProductListFilterTabClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Carries no tab identity of its own, so the handler gets only the clicked view to tell
        // tabs apart.
        this.owner.onFilterTabClick(view);
    }
}
