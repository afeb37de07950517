/*
 * Hands a button press in a message delete dialog to ChatRvAdapter$18.deleteMessage. It passes the
 * Msg captured at construction, the dialog and the which value. VdsAgent and CodeInjectPluginAgent
 * record the click first.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Msg;

final class MsgDeleteClickListener implements DialogInterface.OnClickListener {
    private final ChatRvAdapter$18 adapter;
    private final Msg msg;

    MsgDeleteClickListener(ChatRvAdapter$18 adapter, Msg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        this.adapter.deleteMessage(this.msg, dialog, which);
    }
}
