/*
 * Click handler for one cell of the AllBrandAdapter brand grid: it captures the
 * BrandGridViewHolder and the Brand shown in that cell, passes each tap through VdsAgent and
 * CodeInjectPluginAgent, and then calls the holder's onBrandClicked with that brand and view.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Brand;

final class BrandGridClickListener implements View.OnClickListener {
    private final AllBrandAdapter.BrandGridViewHolder holder;
    private final Brand brand;

    BrandGridClickListener(final AllBrandAdapter.BrandGridViewHolder holder, final Brand brand) {
        this.holder = holder;
        this.brand = brand;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        holder.onBrandClicked(brand, v);
    }
}
