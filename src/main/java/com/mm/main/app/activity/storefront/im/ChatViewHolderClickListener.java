/*
 * Routes a click on an incoming chat view holder back to ChatRvAdapter.onIncomingHolderClick with
 * that holder, so the adapter decides what the click does.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ChatViewHolderClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    private final ChatRvAdapter.IncomingViewHolder holder;

    ChatViewHolderClickListener(final ChatRvAdapter adapter, final ChatRvAdapter.IncomingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // The GrowingIO and CodeInjectPluginAgent hooks are notified first, then the adapter
        // receives the same view.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onIncomingHolderClick(holder, v);
    }
}
