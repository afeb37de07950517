/*
 * Forwards a view tap to CheckoutFragment.onBackClick, with the two agent calls made first and in
 * a fixed order.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CheckoutBackClickListener implements View.OnClickListener {

    private final CheckoutFragment fragment;

    /**
     * The fragment is fixed here; the class has no setter, so one instance always targets one
     * fragment.
     */
    CheckoutBackClickListener(final CheckoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        this.fragment.onBackClick(v);
    }
}
