/*
 * Click handler for sending a customer product. Each click goes to VdsAgent and
 * CodeInjectPluginAgent, then to the adapter's onSendClick with the CartRow captured at
 * construction.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartRow;

final class CustomerProductViewClickListener implements View.OnClickListener {
    private final CustomerProductRVAdapter adapter;
    private final CartRow product;

    CustomerProductViewClickListener(CustomerProductRVAdapter adapter, CartRow product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The same CartRow is sent on every click, so a new listener is needed whenever the row
        // shows a different product.
        adapter.onSendClick(product, view);
    }
}
