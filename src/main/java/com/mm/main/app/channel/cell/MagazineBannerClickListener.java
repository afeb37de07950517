package com.mm.main.app.channel.cell;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Handles a tap on a magazine banner. It holds the item captured at bind time and, after the
 * tracking calls, opens that item's component link through MagazineCell.openContent.
 */
final class MagazineBannerClickListener implements android.view.View.OnClickListener {

    private final com.mm.main.app.channel.data.FeedLandingItem item;

    MagazineBannerClickListener(com.mm.main.app.channel.data.FeedLandingItem item) {
        this.item = item;
    }

    @java.lang.Override
    @com.growingio.android.sdk.instrumentation.Instrumented
    public void onClick(android.view.View v) {
        VdsAgent.onClick(this, v);
            com.mm.main.app.CodeInjectPluginAgent.trackView(v);
        MagazineCell.openContent(item, v);
        
    }
}
