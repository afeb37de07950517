/*
 * Passes a click on its view to ContainerProductListFragment.onProfileClick, preceded by the two
 * tracking calls.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListProfileClickListener implements View.OnClickListener {
    private final ContainerProductListFragment owner;

     ContainerProductListProfileClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Everything the handler needs comes from the owner fragment and the clicked view; this
        // listener holds nothing else.
        this.owner.onProfileClick(view);
    }
}
