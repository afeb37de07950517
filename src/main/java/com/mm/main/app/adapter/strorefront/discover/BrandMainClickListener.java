/*
 * Click handler that carries no item data: after the VdsAgent and CodeInjectPluginAgent click
 * hooks it calls onAllBrandsClick on the DiscoverBrandMainRvAdapter it was built with, passing
 * only the tapped view.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class BrandMainClickListener implements View.OnClickListener {
    private final DiscoverBrandMainRvAdapter adapter;

    BrandMainClickListener(final DiscoverBrandMainRvAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onAllBrandsClick(v);
    }
}
