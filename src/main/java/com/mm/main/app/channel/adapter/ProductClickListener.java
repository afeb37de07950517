/*
 * Handles a click on one ranked product slot. It keeps the product it was created with, passes the
 * click to VdsAgent and then to CodeInjectPluginAgent, and finally opens the product's link
 * through ChannelRankAdapter.openProductLink.
 */
package com.mm.main.app.channel.adapter;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.channel.data.RankingBannerSection;

final class ProductClickListener implements View.OnClickListener {
    private final RankingBannerSection.RankingSkuItem product;

    ProductClickListener(RankingBannerSection.RankingSkuItem product) {
        this.product = product;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        ChannelRankAdapter.openProductLink(product, view);
    }
}
