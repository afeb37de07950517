/*
 * Click listener for one sub-product slot: it passes the click to VdsAgent.onClick and
 * CodeInjectPluginAgent.trackView, then lets the slot's holder open the link of its current SKU
 * item.
 */
package com.mm.main.app.channel.cell;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SubProductClickListener implements View.OnClickListener {
    private final ProductPagerItemCell.SubProductHolder holder;

    SubProductClickListener(ProductPagerItemCell.SubProductHolder holder) {
        this.holder = holder;
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        holder.onItemClick(v);
    }
}
