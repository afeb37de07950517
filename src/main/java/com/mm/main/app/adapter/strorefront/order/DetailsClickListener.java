/*
 * Stateless click handler reached through its single shared instance; it reports the tap to both
 * tracking agents, then calls the static OMSDetailsRvAdapter.emptyClickHandler with the view.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DetailsClickListener implements View.OnClickListener {
    static final View.OnClickListener instance = new DetailsClickListener();

    /**
     * The private constructor leaves instance as the only object, and because it has no fields it
     * can be set on any number of views.
     */
    private DetailsClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackViewClick(view);
        OMSDetailsRvAdapter.emptyClickHandler(view);
    }
}
