/*
 * Forwards a tap on the product name row to ProductDetailRvAdapter.onBrandClick, after the
 * analytics hooks. It passes the ViewHolderName captured at construction and the tapped view.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductNameClickListener implements View.OnClickListener {
    private final ProductDetailRvAdapter adapter;
    private final ProductDetailRvAdapter.ViewHolderName holder;

    ProductNameClickListener(ProductDetailRvAdapter adapter, ProductDetailRvAdapter.ViewHolderName holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onBrandClick(holder, view);
    }
}
