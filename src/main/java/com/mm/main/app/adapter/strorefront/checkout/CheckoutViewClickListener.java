/*
 * Forwards a click to the adapter's onAddressClick after handing the view to VdsAgent and
 * CodeInjectPluginAgent. It captures only the adapter, so the handler receives just the adapter
 * and the clicked view.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CheckoutViewClickListener implements View.OnClickListener {

    CheckoutViewClickListener(@NonNull CheckoutConfirmRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onAddressClick(view);
    }

    private final CheckoutConfirmRVAdapter adapter;
}
