/*
 * Click listener tied to one post and its item view holder. After the GrowingIO agent and
 * CodeInjectPluginAgent see the click, it forwards the post, holder and view to the curator post
 * adapter's like handler.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostHolderClickListener implements View.OnClickListener {
    private final CuratorPostAdapter        adapter;
    private final Post                      post;
    private final CuratorPostItemViewHolder holder;

    PostHolderClickListener(CuratorPostAdapter adapter, Post post,
                            CuratorPostItemViewHolder holder) {
        this.adapter = adapter;
        this.post = post;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // Arguments go post, holder, view here, while the more-button listener passes the holder
        // before the post.
        adapter.onLikeClick(post, holder, view);
    }
}
