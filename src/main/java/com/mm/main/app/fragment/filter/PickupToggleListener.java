/*
 * Like PickupItemClickListener, but routes the holder and clicked view to
 * FilterAdapter.togglePickupMoreAlt, so the two differ only in which static toggle they call.
 */
package com.mm.main.app.fragment.filter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PickupToggleListener implements View.OnClickListener {
    private final FilterAdapter.PickupViewHolder holder;

    PickupToggleListener(FilterAdapter.PickupViewHolder holder) {
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        FilterAdapter.togglePickupMoreAlt(holder, view);
    }
}
