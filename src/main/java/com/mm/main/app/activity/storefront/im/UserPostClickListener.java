/*
 * On click, calls ChatRvAdapter.onPostClick with the user and post captured at construction, plus
 * the clicked view.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.User;

final class UserPostClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    private final User user;
    private final Post post;

    /**
     * Argument order matches onPostClick: user first, then post.
     */
    UserPostClickListener(final ChatRvAdapter adapter, final User user, final Post post) {
        this.adapter = adapter;
        this.user = user;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // Agent hooks run before the adapter handles the post.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onPostClick(user, post, v);
    }
}
