package com.mm.main.app.adapter.strorefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartRow;

/**
 * Passes the captured holder and product to onAddToCartClick. Both tracking hooks are notified
 * before the adapter is called.
 */
final class WishlistItemClickListener implements View.OnClickListener {
    private final CustomerProductRVAdapter adapter;
    private final CustomerProductRVAdapter.WishlistItemViewHolder viewHolder;
    private final CartRow product;

    WishlistItemClickListener(CustomerProductRVAdapter adapter, CustomerProductRVAdapter.WishlistItemViewHolder viewHolder, CartRow product) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.product = product;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onAddToCartClick(viewHolder, product, view);
    }
}
