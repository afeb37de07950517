/*
 * Product-row click handler: it reports the click to VdsAgent and CodeInjectPluginAgent.trackView,
 * then calls the adapter's onEditClicked. The holder and row are fixed at construction; the
 * clicked view is added.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartProductRow;

final class CartProductRemoveClickListener implements View.OnClickListener {
    private final ShoppingCartRVAdapter adapter;
    private final ShoppingCartRVAdapter.ShoppingCartProductViewHolder viewHolder;
    private final CartProductRow item;

    CartProductRemoveClickListener(ShoppingCartRVAdapter adapter, ShoppingCartRVAdapter.ShoppingCartProductViewHolder viewHolder, CartProductRow item) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.item = item;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // Holder comes before row here, matching the constructor's order.
        adapter.onEditClicked(viewHolder, item, v);
    }
}
