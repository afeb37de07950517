/*
 * Sends a view tap to VipDetailsFragment.onFooterClick after both tracking agents have been called
 * with the view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class VipDetailsClickListener implements View.OnClickListener {

    private final VipDetailsFragment fragment;

    /**
     * Bound to one VipDetailsFragment; the class offers no way to change the target.
     */
    VipDetailsClickListener(final VipDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.fragment.onFooterClick(v);
    }
}
