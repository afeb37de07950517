package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartMerchantRow;

/**
 * Uses onMerchantLogoClicked with the merchant row captured at creation, not the helper the
 * header uses.
 */
final class CartFooterClickListener implements View.OnClickListener {
    private final CartMerchantRow adapter;

    CartFooterClickListener(CartMerchantRow adapter) {
        this.adapter = adapter;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		// Both tracking hooks run before the page is opened.
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        ShoppingCartRVAdapter.onMerchantLogoClicked(adapter, v);
    }
}
