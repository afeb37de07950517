/*
 * SKU click handler: it reports the click to VdsAgent and CodeInjectPluginAgent.trackView, then
 * calls the CartItemImageRVAdapter's onItemClick with the position and Sku fixed at construction
 * and the clicked view.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Sku;

final class SkuClickListener implements View.OnClickListener {
    private final CartItemImageRVAdapter adapter;
    /**
     * Position as of construction; it is not updated if the list later shifts.
     */
    private final int position;
    private final Sku sku;

    SkuClickListener(CartItemImageRVAdapter adapter, int position, Sku sku) {
        this.adapter = adapter;
        this.position = position;
        this.sku = sku;
    }

    @Override
	@Instrumented
    public void onClick(View v) {
		VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        adapter.onItemClick(position, sku, v);
    }
}
