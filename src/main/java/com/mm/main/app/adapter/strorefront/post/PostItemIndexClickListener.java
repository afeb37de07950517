/*
 * Reports a click to both trackers. It then calls PostFeedAdapter.onPostIndexClick with the post
 * and position captured at construction, plus the clicked view.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostItemIndexClickListener implements View.OnClickListener {

    private final PostFeedAdapter adapter;
    private final Post post;
    /**
     * The position is captured once at construction. The adapter receives this stored value, not
     * the row's current position.
     */
    private final int position;

    PostItemIndexClickListener(PostFeedAdapter adapter, Post post, int position) {
        this.adapter = adapter;
        this.post = post;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        this.adapter.onPostIndexClick(this.post, this.position, v);
    }

}
