/*
 * Click handler for removing a quick message. It stores the adapter and a row position at
 * construction, and after the two agent calls it forwards each click to onItemClicked.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class QuickMessageRemoveClickListener implements View.OnClickListener {
    private final QuickMessageRVAdapter adapter;
    private final int position;

    QuickMessageRemoveClickListener(QuickMessageRVAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The position is the value given when the listener was created. If rows shift without a
        // rebind, it still points at the old index.
        adapter.onItemClicked(position, view);
    }
}
