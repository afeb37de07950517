/*
 * Forwards a view tap to VipCardDetailsFragment.openFooter once VdsAgent and CodeInjectPluginAgent
 * have each received the view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class VipCardDetailsClickListener implements View.OnClickListener {

    private final VipCardDetailsFragment fragment;

    VipCardDetailsClickListener(final VipCardDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        // Unlike the other listeners, the target method has no on-prefix, but the pass-through is
        // the same.
        this.fragment.openFooter(v);
    }
}
