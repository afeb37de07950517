/*
 * Stores a list position and, on click, passes it with the view to
 * ChatRvAdapter.onItemActionClick, the action counterpart of PositionClickListener.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PositionActionClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    /**
     * Copied at construction, so if items are inserted or removed later the adapter receives the
     * old index.
     */
    private final int position;

    PositionActionClickListener(final ChatRvAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onItemActionClick(position, v);
    }
}
