/*
 * Click listener that holds a CategoryItem and a BrandUnionMerchant for a
 * DiscoverCategoryRVAdapter. Each click is reported to VdsAgent and CodeInjectPluginAgent, then
 * passed with both values and the clicked view to the adapter's onBrandMerchantClick.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CategoryItem;
import com.mm.main.app.schema.BrandUnionMerchant;

final class CategoryBrandClickListener implements View.OnClickListener {

    private final CategoryItem brands;
    private final BrandUnionMerchant categoryMerchant;
    private final DiscoverCategoryRVAdapter adapter;

    CategoryBrandClickListener(DiscoverCategoryRVAdapter adapter, CategoryItem brands, BrandUnionMerchant categoryMerchant) {
        this.adapter = adapter;
        this.brands = brands;
        this.categoryMerchant = categoryMerchant;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        // The values are fixed at construction, so this listener keeps reporting them even if its
        // view later shows other data.
        adapter.onBrandMerchantClick(brands, categoryMerchant, v);
    }
}
