/*
 * Product-row click handler: it reports the click to VdsAgent and CodeInjectPluginAgent.trackView,
 * then calls the adapter's onProductClicked. The row and holder are fixed at construction; the
 * clicked view is added.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartProductRow;

final class CartProductPriceClickListener implements View.OnClickListener {
    private final ShoppingCartRVAdapter adapter;
    private final CartProductRow item;
    private final ShoppingCartRVAdapter.ShoppingCartProductViewHolder viewHolder;

    CartProductPriceClickListener(ShoppingCartRVAdapter adapter, CartProductRow item, ShoppingCartRVAdapter.ShoppingCartProductViewHolder viewHolder) {
        this.adapter = adapter;
        this.item = item;
        this.viewHolder = viewHolder;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // Row comes before holder here, matching the constructor's order.
        adapter.onProductClicked(item, viewHolder, v);
    }
}
