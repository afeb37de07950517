/*
 * Routes a click to the adapter's onTaxReceiptClick, passing the merchant bound at construction
 * and the clicked view. The click is handed to VdsAgent and CodeInjectPluginAgent first, so both
 * see it before the adapter acts.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CheckoutMerchant;

final class CheckoutItemClickListener implements View.OnClickListener {

    CheckoutItemClickListener(@NonNull CheckoutConfirmRVAdapter adapter, @NonNull CheckoutMerchant item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onTaxReceiptClick(item, view);
    }

    private final CheckoutConfirmRVAdapter adapter;
    private final CheckoutMerchant item;
}
