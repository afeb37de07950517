/*
 * Sends a tap on a color entry to ProductDetailRvAdapter.onColorClick, after the analytics hooks.
 * It passes the wrapped item and the ColorViewHolder captured at construction, so each entry needs
 * its own listener.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.SerializableWrapper;

final class ProductDetailItemClickListener implements View.OnClickListener {
    private final ProductDetailRvAdapter adapter;
    /**
     * This is a raw SerializableWrapper with no type argument; onColorClick decides how its
     * contents are read.
     */
    private final SerializableWrapper item;
    private final ProductDetailRvAdapter.ColorViewHolder colorViewHolder;

    ProductDetailItemClickListener(ProductDetailRvAdapter adapter, SerializableWrapper item, ProductDetailRvAdapter.ColorViewHolder colorViewHolder){
        this.adapter = adapter;
        this.item = item;
        this.colorViewHolder = colorViewHolder;
    }
    @Override
    @Instrumented
    public void onClick(View widget) {
        VdsAgent.onClick(this, widget);
        CodeInjectPluginAgent.trackView(widget);
        adapter.onColorClick(item, colorViewHolder, widget);
    }
}
