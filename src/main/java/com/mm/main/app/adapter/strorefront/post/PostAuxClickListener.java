/*
 * Binds one post to a click handler. Each click is reported to the GrowingIO agent and
 * CodeInjectPluginAgent, then forwarded with the post and the clicked view to the curator post
 * adapter's poster handler.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostAuxClickListener implements View.OnClickListener {
    private final CuratorPostAdapter adapter;
    /**
     * This is fixed at construction, so a row rebound to another post needs a new listener.
     */
    private final Post               post;

    PostAuxClickListener(CuratorPostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post =post;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        adapter.onPosterClick(post, view);
    }
}
