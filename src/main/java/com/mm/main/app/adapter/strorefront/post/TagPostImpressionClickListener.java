/*
 * Reports a click to both trackers. It then calls CuratorPostAdapter.recordPostImpression with the
 * post captured at construction and the clicked view.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Post;

final class TagPostImpressionClickListener implements View.OnClickListener {

    private final CuratorPostAdapter adapter;
    private final Post post;

    TagPostImpressionClickListener(CuratorPostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        // The impression is recorded here on a click, after both tracking calls have run.
        this.adapter.recordPostImpression(this.post, v);
    }

}
