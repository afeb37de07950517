/*
 * Merchant-row click handler: it reports the click to VdsAgent and
 * CodeInjectPluginAgent.trackView, then calls the static
 * ShoppingCartRVAdapter.onMerchantNameClicked with the row captured at construction and the
 * clicked view.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartMerchantRow;

final class CartHeaderClickListener implements View.OnClickListener {
    private final CartMerchantRow adapter;

    CartHeaderClickListener(CartMerchantRow adapter) {
        this.adapter = adapter;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        ShoppingCartRVAdapter.onMerchantNameClicked(adapter, v);
    }
}
