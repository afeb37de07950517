/*
 * Forwards a click to the adapter's onMmCouponClick after passing the view to VdsAgent and
 * CodeInjectPluginAgent. It captures only the adapter, so no row data travels with the click.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CheckoutTargetClickListener implements View.OnClickListener {

    CheckoutTargetClickListener(@NonNull CheckoutConfirmRVAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onMmCouponClick(view);
    }

    private final CheckoutConfirmRVAdapter adapter;
}
