/*
 * Sends taps on a chat message view to ChatRvAdapter.onMsgClick with the Msg bound at
 * construction, after first passing the click to VdsAgent and CodeInjectPluginAgent.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Msg;

final class MsgClickListener implements View.OnClickListener {

    private final ChatRvAdapter adapter;
    private final Msg msg;

    /**
     * One listener is made per message, so each view reports its own message.
     */
    MsgClickListener(ChatRvAdapter adapter, Msg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClicked(view);
        adapter.onMsgClick(msg, view);
    }

}
