/*
 * Forwards a tap on a merchant row's logo to the adapter. VdsAgent.onClick and
 * CodeInjectPluginAgent.trackView record the click first, then
 * InterestBrandMerchantsRvAdapter.onMerchantClicked handles it with the item, holder and position
 * captured when the row was bound.
 */
package com.mm.main.app.adapter.strorefront.interest;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.MerchantItem2;

final class BrandMerchantClickListener implements View.OnClickListener {
    private final InterestBrandMerchantsRvAdapter.BrandMerchantsViewHolder holder;
    private final MerchantItem2 item;
    /**
     * This is the position as it was at bind time; onBindViewHolder builds a new listener on every
     * bind, which refreshes it.
     */
    private final int position;
    private final InterestBrandMerchantsRvAdapter adapter;

    BrandMerchantClickListener(
            InterestBrandMerchantsRvAdapter adapter,
            MerchantItem2 item,
            InterestBrandMerchantsRvAdapter.BrandMerchantsViewHolder holder,
            int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onMerchantClicked(item, holder, position, view);
    }
}
