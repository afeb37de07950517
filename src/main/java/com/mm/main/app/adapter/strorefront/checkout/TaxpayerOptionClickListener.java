/*
 * Ties a tapped taxpayer row to its TaxInfo option. onClick passes the view to VdsAgent and
 * CodeInjectPluginAgent, then calls the adapter's onOptionClicked with the option captured at
 * construction. That call makes the option the single saved selection.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.NonNull;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.TaxInfo;

final class TaxpayerOptionClickListener implements View.OnClickListener {

    TaxpayerOptionClickListener(@NonNull TaxpayerIdentityNumberAdapter adapter, @NonNull TaxInfo option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onOptionClicked(option, view);
    }

    private final TaxpayerIdentityNumberAdapter adapter;
    private final TaxInfo option;
}
