package com.mm.main.app.channel.cell;

import com.growingio.android.sdk.agent.VdsAgent;

/**
 * MultiImageCell attaches this to the image views it creates. The listener keeps the banner item
 * and the image's index, runs the tracking calls, then calls MultiImageCell.openImageLink to open
 * that index's link.
 */
final class ImageLinkClickListener implements android.view.View.OnClickListener {

    private final com.mm.main.app.channel.data.BrandBannerItem item;
    private final int position;

    ImageLinkClickListener(com.mm.main.app.channel.data.BrandBannerItem item, int position) {
        this.item = item;
        this.position = position;
    }

    @java.lang.Override
    @com.growingio.android.sdk.instrumentation.Instrumented
    public void onClick(android.view.View v) {
        VdsAgent.onClick(this, v);
            com.mm.main.app.CodeInjectPluginAgent.trackView(v);
        MultiImageCell.openImageLink(item, position, v);
        
    }
}
