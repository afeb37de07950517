/*
 * Forwards a click to the curator post adapter's more-button handler with the item holder and post
 * fixed at construction. Before that, it reports the click to the GrowingIO agent and
 * CodeInjectPluginAgent.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostHolderOrderClickListener implements View.OnClickListener {
    private final CuratorPostAdapter        adapter;
    private final CuratorPostItemViewHolder holder;
    private final Post                      post;

    PostHolderOrderClickListener(CuratorPostAdapter adapter,
                                 CuratorPostItemViewHolder holder, Post post) {
        this.adapter = adapter;
        this.holder = holder;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The holder is passed before the post, the reverse of the like listener's order, because
        // onMoreClick takes them that way.
        adapter.onMoreClick(holder, post, view);
    }
}
