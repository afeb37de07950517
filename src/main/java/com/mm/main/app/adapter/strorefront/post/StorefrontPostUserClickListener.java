package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

/**
 * Records the click with both trackers, then hands onPosterClick the post fixed at construction,
 * along with the view.
 */
final class StorefrontPostUserClickListener implements View.OnClickListener {

    private final PostAdapter adapter;
    private final Post post;

    StorefrontPostUserClickListener(PostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        this.adapter.onPosterClick(this.post, v);
    }

}
