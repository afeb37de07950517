/*
 * Sends a view click to ContainerProductListFragment.onCartClick once VdsAgent and
 * CodeInjectPluginAgent have recorded it.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ContainerProductListCartClickListener implements View.OnClickListener {
    /**
     * Set once in the constructor, so the listener keeps the fragment reachable for as long as a
     * view holds this listener.
     */
    private final ContainerProductListFragment owner;

     ContainerProductListCartClickListener(ContainerProductListFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        this.owner.onCartClick(view);
    }
}
