/*
 * Reports a click to both trackers. It then asks CuratorPostAdapter.onCommentClick to handle the
 * post captured at construction, passing the clicked view.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class TagPostCommentClickListener implements View.OnClickListener {

    private final CuratorPostAdapter adapter;
    private final Post post;

    TagPostCommentClickListener(CuratorPostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        // Tracking runs first, so the click is recorded before the adapter acts on it.
        this.adapter.onCommentClick(this.post, v);
    }

}
