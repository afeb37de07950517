/*
 * Handles a tap on a feed post. After the two tracking calls it calls the static
 * ChannelFeedPostCell.openPostDetail, so it needs only the post and no cell reference.
 */
package com.mm.main.app.channel.cell;

import com.growingio.android.sdk.agent.VdsAgent;

final class FeedPostStaticClickListener implements android.view.View.OnClickListener {

    private final com.mm.main.app.schema.Post post;

    FeedPostStaticClickListener(com.mm.main.app.schema.Post post) {
        this.post = post;
    }

    @java.lang.Override
    @com.growingio.android.sdk.instrumentation.Instrumented
    public void onClick(android.view.View v) {
        VdsAgent.onClick(this, v);
            com.mm.main.app.CodeInjectPluginAgent.trackView(v);
        ChannelFeedPostCell.openPostDetail(post, v);
        
    }
}
