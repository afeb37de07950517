/*
 * Click listener tied to one product row: after tracking the click through VdsAgent and
 * CodeInjectPluginAgent, it calls onProductClick on the owning OutfitProductRVAdapter with the
 * stored view holder, sku and clicked view.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Sku;

final class ProductClickListener implements View.OnClickListener {
    private final OutfitProductRVAdapter adapter;
    /**
     * Passed back unchanged, so the adapter gets the row this listener was made for.
     */
    private final OutfitProductRVAdapter.ProductViewHolder holder;
    private final Sku sku;

    ProductClickListener(OutfitProductRVAdapter adapter, OutfitProductRVAdapter.ProductViewHolder holder, Sku sku) {
        this.adapter = adapter;
        this.holder = holder;
        this.sku = sku;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        adapter.onProductClick(holder, sku, v);
    }
}
