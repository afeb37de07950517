/*
 * Click listener for a product row that reports the click to the GrowingIO agent and
 * CodeInjectPluginAgent. It then hands the row's holder, its Sku and the view to the product
 * adapter's product handler.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Sku;

final class ProductClickListener implements View.OnClickListener {
    private final PostProductRVAdapter         adapter;
    private final PostProductRVAdapter.ProductViewHolder holder;
    /**
     * The Sku is captured when the listener is created, so rebinding the holder to another product
     * needs a new listener.
     */
    private final Sku sku;

    ProductClickListener(PostProductRVAdapter adapter,
                         PostProductRVAdapter.ProductViewHolder holder, Sku sku) {
        this.adapter = adapter;
        this.holder =  holder;
        this.sku = sku;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onProductClick(holder, sku, view);
    }
}
