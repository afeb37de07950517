/*
 * Forwards a click on one chat list item to ChatRvAdapter.onItemClick, together with the position
 * captured at construction. The click goes to VdsAgent and CodeInjectPluginAgent first.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ChatItemClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    /**
     * This is fixed when the listener is built, and every click reports this same value.
     */
    private final int position;

    ChatItemClickListener(ChatRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.trackView(v);
        this.adapter.onItemClick(this.position, v);
    }
}
