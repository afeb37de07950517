/*
 * Click handler for a compact tag post row. Each click is reported first to the GrowingIO agent
 * and then to CodeInjectPluginAgent. It is then forwarded to
 * CompactTagPostViewHolder.onLikeClicked with every value captured at construction and the clicked
 * view.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.schema.Post;

final class CompactTagPostClickListener implements View.OnClickListener {

    private final AnalysableRecyclerView.Adapter adapter;
    private final CompactTagPostViewHolder holder;
    private final PostCache.FeedType dataType;
    private final String label;
    private final StorefrontActivity compatibilityTracker;
    private final Post post;

    /**
     * All six arguments are stored as given in final fields, so this listener always sends the
     * same post, feed type, label, tracker and adapter. A row showing another post needs a new
     * listener.
     */
    CompactTagPostClickListener(CompactTagPostViewHolder holder, PostCache.FeedType dataType, String label, StorefrontActivity compatibilityTracker, Post post, AnalysableRecyclerView.Adapter adapter) {
        this.holder = holder;
        this.dataType = dataType;
        this.label = label;
        this.compatibilityTracker = compatibilityTracker;
        this.post = post;
        this.adapter = adapter;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackViewClick(v);
        // Both tracking calls finish before the holder is reached, so the click is already
        // recorded if onLikeClicked throws.
        this.holder.onLikeClicked(this.dataType, this.label, this.compatibilityTracker, this.post, this.adapter, v);
    }

}
