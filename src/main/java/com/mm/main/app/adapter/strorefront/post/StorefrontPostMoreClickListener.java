/*
 * Reports a click to both trackers. It then calls PostAdapter.onMoreClick with the holder and post
 * captured at construction, plus the clicked view.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class StorefrontPostMoreClickListener implements View.OnClickListener {

    private final PostAdapter adapter;
    /**
     * The holder is passed ahead of the post, matching onMoreClick's parameter order rather than
     * the constructor's.
     */
    private final PostItemViewHolder holder;
    private final Post post;

    StorefrontPostMoreClickListener(PostAdapter adapter, PostItemViewHolder holder, Post post) {
        this.adapter = adapter;
        this.holder = holder;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        this.adapter.onMoreClick(this.holder, this.post, v);
    }

}
