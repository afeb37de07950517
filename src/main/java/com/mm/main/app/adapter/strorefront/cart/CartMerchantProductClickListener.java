/*
 * Click handler that reports the click to VdsAgent and CodeInjectPluginAgent.trackView. It then
 * calls the adapter's onMerchantCouponClicked with the merchant row and view holder captured at
 * construction.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartMerchantRow;

final class CartMerchantProductClickListener implements View.OnClickListener {
    private final ShoppingCartRVAdapter adapter;
    private final CartMerchantRow item;
    private final ShoppingCartRVAdapter.ShoppingCartMerchantViewHolder merchantViewHolder;

    CartMerchantProductClickListener(ShoppingCartRVAdapter adapter, CartMerchantRow item, ShoppingCartRVAdapter.ShoppingCartMerchantViewHolder merchantViewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.merchantViewHolder = merchantViewHolder;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // The row passed is the one captured at construction, even if the holder has since been
        // bound to another row.
        adapter.onMerchantCouponClicked(item, merchantViewHolder, v);
    }
}
