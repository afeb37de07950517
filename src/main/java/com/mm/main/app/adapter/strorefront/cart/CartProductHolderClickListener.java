/*
 * Product view holder click handler: it reports the click to VdsAgent and
 * CodeInjectPluginAgent.trackView, then calls the adapter's onProductCheckClicked with the holder
 * and the clicked view. No product row is captured.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CartProductHolderClickListener implements View.OnClickListener {
    private final ShoppingCartRVAdapter adapter;
    private final ShoppingCartRVAdapter.ShoppingCartProductViewHolder viewHolder;

    CartProductHolderClickListener(ShoppingCartRVAdapter adapter, ShoppingCartRVAdapter.ShoppingCartProductViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        adapter.onProductCheckClicked(viewHolder, v);
    }
}
