/*
 * Relays a curator row click to CuratorListRvAdapter.dispatchItemClick. Storing the holder rather
 * than a fixed position means the position is read from the holder at click time, so it reflects
 * where the row currently sits in the adapter.
 */
package com.mm.main.app.adapter.strorefront.curator;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CuratorItemClickListener
    implements View.OnClickListener
{

    private final CuratorListRvAdapter adapter;
    private final RecyclerView.ViewHolder viewHolder;

    CuratorItemClickListener(CuratorListRvAdapter adapter,
                             RecyclerView.ViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        // Dispatch the item click event
        this.adapter.dispatchItemClick(this.viewHolder, v);
    }
}
