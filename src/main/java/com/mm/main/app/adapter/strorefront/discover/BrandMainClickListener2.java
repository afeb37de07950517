/*
 * Reports each click to VdsAgent and CodeInjectPluginAgent, then passes the RecommendAllViewHolder
 * kept from construction and the clicked view to the adapter's static onRecommendToggle, so both
 * agents record the click before the toggle runs.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class BrandMainClickListener2 implements View.OnClickListener {

    private final DiscoverBrandMainRvAdapter.RecommendAllViewHolder brandCallback;

    BrandMainClickListener2(DiscoverBrandMainRvAdapter.RecommendAllViewHolder brandCallback) {
        this.brandCallback = brandCallback;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        DiscoverBrandMainRvAdapter.onRecommendToggle(brandCallback, v);
    }
}
