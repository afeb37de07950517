/*
 * Routes a click inside a ChatRightViewHolder to ChatRvAdapter.onRightHolderClick, passing the
 * holder object itself rather than a position.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class RightViewHolderClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    private final ChatRvAdapter.ChatRightViewHolder holder;

    RightViewHolderClickListener(final ChatRvAdapter adapter, final ChatRvAdapter.ChatRightViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // Agent hooks first, then the adapter receives the holder and the clicked view.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onRightHolderClick(holder, v);
    }
}
