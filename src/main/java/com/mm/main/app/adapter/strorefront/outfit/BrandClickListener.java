/*
 * Click listener tied to one brand: each click is tracked through VdsAgent and
 * CodeInjectPluginAgent, then the brand and clicked view go to the owning LogoImageRVAdapter's
 * onBrandItemClick.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Brand;

final class BrandClickListener implements View.OnClickListener {
    private final LogoImageRVAdapter adapter;
    private final Brand brand;

    BrandClickListener(LogoImageRVAdapter adapter, Brand brand) {
        this.adapter = adapter;
        this.brand = brand;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        // The brand is the one captured when the listener was built.
        adapter.onBrandItemClick(brand, v);
    }
}
