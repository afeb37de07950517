/*
 * Click handler for a product banner that holds the holder, navigation listener, page and SKU
 * captured at bind time. Each click is first reported to the two analytics agents and then
 * delegated to the holder's onItemClick with the same values plus the clicked view.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.listener.NavigationListener;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.schema.Sku;

final class ProductBannerClickListener implements View.OnClickListener {

    private final ProductBannerContentViewHolder holder;
    private final NavigationListener callback;
    private final ViewKeyProvider page;
    private final Sku sku;

    ProductBannerClickListener(ProductBannerContentViewHolder holder,
                               NavigationListener callback, ViewKeyProvider page, Sku sku) {
        this.holder = holder;
        this.callback = callback;
        this.page = page;
        this.sku = sku;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Tracking runs before delegation, so the tap is logged ahead of any navigation.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        holder.onItemClick(callback, page, sku, v);
    }
}
