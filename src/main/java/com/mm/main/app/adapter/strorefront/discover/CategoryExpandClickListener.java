/*
 * Expand listener for a DiscoverCategoryRVAdapter row. It keeps the adapter, the row's
 * RecyclerView.ViewHolder and its ExpandableViewHolder, reports each click to VdsAgent and
 * CodeInjectPluginAgent, then calls the adapter's onExpandClick with both holders and the clicked
 * view.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CategoryExpandClickListener implements View.OnClickListener {

    private final DiscoverCategoryRVAdapter adapter;

    private final RecyclerView.ViewHolder viewHolder;
    private final DiscoverCategoryRVAdapter.ExpandableViewHolder expandableHolder;

    CategoryExpandClickListener(DiscoverCategoryRVAdapter adapter, RecyclerView.ViewHolder viewHolder, DiscoverCategoryRVAdapter.ExpandableViewHolder expandableHolder) {
        this.adapter = adapter;

        this.viewHolder = viewHolder;
        this.expandableHolder = expandableHolder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        // Matches CategoryCollapseClickListener, which differs only in calling onCollapseClick.
        adapter.onExpandClick(viewHolder, expandableHolder, v);
    }
}
