/*
 * Captures a list position and forwards each click to ChatRvAdapter.onItemPositionClick with that
 * position and the view.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class PositionClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    /**
     * Fixed at construction, as in PositionActionClickListener; the value does not follow later
     * list changes.
     */
    private final int position;

    PositionClickListener(final ChatRvAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onItemPositionClick(position, v);
    }
}
