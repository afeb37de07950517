package com.mm.main.app.channel.cell;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * Handles a heart tap on a magazine cell. After the tracking calls it passes the item captured at
 * bind time to cell.toggleLike. That captured item is what toggleLike checks against boundPost, so
 * a tap on a stale binding only updates that item's model.
 */
final class MagazineLikeClickListener implements android.view.View.OnClickListener {

    private final com.mm.main.app.channel.cell.MagazineCell cell;
    private final com.mm.main.app.channel.data.FeedLandingItem item;

    MagazineLikeClickListener(com.mm.main.app.channel.cell.MagazineCell cell, com.mm.main.app.channel.data.FeedLandingItem item) {
        this.cell = cell;
        this.item = item;
    }

    @java.lang.Override
    @com.growingio.android.sdk.instrumentation.Instrumented
    public void onClick(android.view.View v) {
        VdsAgent.onClick(this, v);
            com.mm.main.app.CodeInjectPluginAgent.trackView(v);
        cell.toggleLike(item, v);
        
    }
}
