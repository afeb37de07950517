/*
 * Handles a like tap on a feed post. It holds the cell and the post, passes the click to
 * VdsAgent.onClick and CodeInjectPluginAgent.trackView, and then hands the post and the clicked
 * view to the cell's onLikeClick.
 */
package com.mm.main.app.channel.cell;

import com.growingio.android.sdk.agent.VdsAgent;

final class FeedPostClickListener implements android.view.View.OnClickListener {

    private final com.mm.main.app.channel.cell.ChannelFeedPostCell cell;
    private final com.mm.main.app.schema.Post post;

    FeedPostClickListener(com.mm.main.app.channel.cell.ChannelFeedPostCell cell, com.mm.main.app.schema.Post post) {
        this.cell = cell;
        this.post = post;
    }

    @java.lang.Override
    @com.growingio.android.sdk.instrumentation.Instrumented
    public void onClick(android.view.View v) {
        VdsAgent.onClick(this, v);
            com.mm.main.app.CodeInjectPluginAgent.trackView(v);
        cell.onLikeClick(post, v);
        
    }
}
