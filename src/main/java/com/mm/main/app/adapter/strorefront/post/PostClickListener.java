/*
 * Reports each click to the GrowingIO agent and CodeInjectPluginAgent. It then passes its fixed
 * post and the view to the curator post adapter's merchant-name handler.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class PostClickListener implements View.OnClickListener {
    private final CuratorPostAdapter adapter;
    private final Post               post;

    PostClickListener(CuratorPostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The post comes from construction, not from the view, so the handler gets the post this
        // listener was made for.
        adapter.onMerchantNameClick(post, view);
    }
}
