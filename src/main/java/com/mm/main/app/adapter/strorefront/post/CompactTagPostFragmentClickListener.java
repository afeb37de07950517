/*
 * Reports a compact tag post click to both trackers. It then passes the captured post and
 * fragment, with the clicked view, to the static CompactTagPostViewHolder.trackPostClick.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.schema.Post;

final class CompactTagPostFragmentClickListener implements View.OnClickListener {

    private final BaseFragment fragment;
    private final Post post;

    CompactTagPostFragmentClickListener(Post post, BaseFragment fragment) {
        this.post = post;
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        // This is a static call, so no holder instance is kept; only the post and fragment go
        // along.
        CompactTagPostViewHolder.trackPostClick(this.post, this.fragment, v);
    }

}
