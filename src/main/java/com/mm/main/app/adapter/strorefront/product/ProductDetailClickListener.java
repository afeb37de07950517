/*
 * Forwards a tap in a product image row to ProductDetailRvAdapter.onWishClick, after the analytics
 * hooks. It passes the ImageDefaultViewHolder captured at construction along with the tapped view.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProductDetailClickListener  implements View.OnClickListener{
    private final ProductDetailRvAdapter adapter;
    private final ProductDetailRvAdapter.ImageDefaultViewHolder item;

    ProductDetailClickListener(ProductDetailRvAdapter adapter, ProductDetailRvAdapter.ImageDefaultViewHolder item){
        this.adapter = adapter;
        this.item = item;
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onWishClick(item, view);
    }
}
