/*
 * Forwards a click on a curator row to the adapter. It carries the curator, the view holder and
 * the adapter position captured when the listener was built. Before forwarding, it reports the
 * click to two tracking hooks.
 */
package com.mm.main.app.adapter.strorefront.interest;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.UserRow;

final class CuratorClickListener implements View.OnClickListener {

    private final InterestMappingCuratorsRvAdapter adapter;
    private final UserRow curator;
    private final InterestMappingCuratorsRvAdapter.CuratorViewHolder holder;
    private final int position;

    CuratorClickListener(InterestMappingCuratorsRvAdapter adapter, UserRow curator, InterestMappingCuratorsRvAdapter.CuratorViewHolder holder, int position) {
        this.adapter = adapter;
        this.curator = curator;
        this.holder = holder;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        // The position is the one captured at construction. If items shift after binding, the
        // adapter still receives the old index.
        adapter.onCuratorClicked(curator, holder, position, v);
    }
}
