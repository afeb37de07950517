/*
 * Carries the tag, holder and position captured when a row was bound. On click it reports the view
 * to two tracking agents, then hands everything to the tag list adapter's onTagClicked.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Tag;

final class TagItemClickListener implements View.OnClickListener {

    private final TagListAdapter adapter;
    private final Tag tag;
    private final RecyclerView.ViewHolder holder;
    private final int position;

    TagItemClickListener(TagListAdapter adapter,
                         Tag tag,
                         RecyclerView.ViewHolder holder,
                         int position) {
        this.adapter = adapter;
        this.tag = tag;
        this.holder = holder;
        // The position is fixed at bind time, and the adapter uses it to look the tag up again in
        // its visible list.
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        adapter.onTagClicked(tag, holder, position, v);
    }
}
