/*
 * Click listener for one row of ChangePaymentMethodRVAdapter that keeps the row position given at
 * construction and hands each click, with that position and the clicked view, to the adapter's
 * onItemChecked.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ChangePaymentMethodClickListener implements View.OnClickListener {
    private final ChangePaymentMethodRVAdapter adapter;
    private final int position;

    ChangePaymentMethodClickListener(ChangePaymentMethodRVAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click goes to VdsAgent and CodeInjectPluginAgent before the adapter acts on it.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackClick(view);
        adapter.onItemChecked(position, view);
    }
}
