/*
 * Reports a click to both trackers. It then calls PostFeedAdapter.onLikeClick with the post and
 * view holder captured at construction, plus the clicked view.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostItemLikeClickListener implements View.OnClickListener {

    private final PostFeedAdapter adapter;
    private final Post post;
    /**
     * Stored with the post, so the adapter gets the holder that was given when this listener was
     * built.
     */
    private final PostItemViewHolder holder;

    PostItemLikeClickListener(PostFeedAdapter adapter, Post post, PostItemViewHolder holder) {
        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        this.adapter.onLikeClick(this.post, this.holder, v);
    }

}
