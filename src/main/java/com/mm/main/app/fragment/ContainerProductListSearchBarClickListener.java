/*
 * Turns a click on its view into ContainerProductListFragment.onSearchBarClick, tracking the click
 * through both agents beforehand.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListSearchBarClickListener implements View.OnClickListener {
    private final ContainerProductListFragment owner;

     ContainerProductListSearchBarClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        // Distinct from the fragment's onSearchClick, which
        // ContainerProductListSearchClickListener calls instead.
        this.owner.onSearchBarClick(view);
    }
}
