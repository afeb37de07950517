/*
 * Reports a compact post click to both trackers. It then passes the post and fragment captured at
 * construction, with the clicked view, to the static CompactPostViewHolder.trackPostClick.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.schema.Post;

final class CompactPostFragmentClickListener implements View.OnClickListener {

    private final BaseFragment fragment;
    private final Post post;

    CompactPostFragmentClickListener(Post post, BaseFragment fragment) {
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
        CompactPostViewHolder.trackPostClick(this.post, this.fragment, v);
    }

}
