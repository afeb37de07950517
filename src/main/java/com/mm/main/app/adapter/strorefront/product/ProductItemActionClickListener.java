/*
 * Click handler for a product cell's action view. It holds the adapter, holder and position fixed
 * at creation. After reporting the click to the instrumentation agents, it passes all three, plus
 * the clicked view, to ProductRVAdapter.trackBrandTapFromCell.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductItemActionClickListener implements View.OnClickListener {
    private final ProductRVAdapter.ProductCellHolder viewHolder;
    private final int position;
    private final ProductRVAdapter adapter;

    ProductItemActionClickListener(ProductRVAdapter adapter, ProductRVAdapter.ProductCellHolder viewHolder, int position) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        adapter.trackBrandTapFromCell(viewHolder, position, v);
    }
}
