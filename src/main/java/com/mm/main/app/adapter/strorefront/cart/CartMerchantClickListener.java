/*
 * Click handler bound to one merchant view holder. After reporting the click to VdsAgent and
 * CodeInjectPluginAgent.trackView, it calls the adapter's onMerchantCheckClicked with that holder
 * and the clicked view. No row is captured, only the holder.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CartMerchantClickListener implements View.OnClickListener {
    private final ShoppingCartRVAdapter adapter;
    private final ShoppingCartRVAdapter.ShoppingCartMerchantViewHolder merchantViewHolder;

    CartMerchantClickListener(ShoppingCartRVAdapter adapter, ShoppingCartRVAdapter.ShoppingCartMerchantViewHolder merchantViewHolder) {
        this.adapter = adapter;
        this.merchantViewHolder = merchantViewHolder;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        adapter.onMerchantCheckClicked(merchantViewHolder, v);
    }
}
