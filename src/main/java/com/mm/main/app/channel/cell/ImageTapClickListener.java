package com.mm.main.app.channel.cell;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * MultiImageCell attaches this to the image views it reuses on a later bind. It keeps the banner
 * item and index, runs the tracking calls, then opens that index's link through
 * MultiImageCell.openTappedImageLink.
 */
final class ImageTapClickListener implements android.view.View.OnClickListener {

    private final com.mm.main.app.channel.data.BrandBannerItem item;
    private final int position;

    ImageTapClickListener(com.mm.main.app.channel.data.BrandBannerItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @java.lang.Override
    @com.growingio.android.sdk.instrumentation.Instrumented
    public void onClick(android.view.View v) {
        VdsAgent.onClick(this, v);
            com.mm.main.app.CodeInjectPluginAgent.trackView(v);
        MultiImageCell.openTappedImageLink(item, position, v);
        
    }
}
