/*
 * Handles a tap on a row's remove control: reports the click to the VdsAgent and
 * CodeInjectPluginAgent tracking hooks, then passes the Post captured at construction to the
 * adapter's onPostRemoveClick, which leaves confirmation to the fragment.
 */
package com.mm.main.app.adapter.strorefront.collection;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostRemoveClickListener implements View.OnClickListener {
    private final MyCollectedPostRVAdapter adapter;
    /**
     * Fixed per listener; a new one is built on each bind, matching the row's current post.
     */
    private final Post post;

    PostRemoveClickListener(MyCollectedPostRVAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        adapter.onPostRemoveClick(post, view);
    }
}
