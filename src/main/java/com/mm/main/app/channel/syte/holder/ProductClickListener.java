/*
 * Handles clicks on a product cell. It reports the click to VdsAgent and CodeInjectPluginAgent,
 * then passes the view to ProductListCell.onItemClick, which opens the product page.
 */
package com.mm.main.app.channel.syte.holder;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductClickListener implements View.OnClickListener {
    private final ProductListCell cell;

    ProductClickListener(ProductListCell cell) {
        this.cell = cell;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        cell.onItemClick(v);
    }
}
