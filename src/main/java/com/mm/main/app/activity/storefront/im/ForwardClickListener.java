/*
 * Routes a choice made in a ForwardChatActivity dialog to its onPickImageChoice, passing the
 * dialog and the which value. Before that, VdsAgent and CodeInjectPluginAgent are each handed the
 * same click.
 */
package com.mm.main.app.activity.storefront.im;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ForwardClickListener implements DialogInterface.OnClickListener {
    private final ForwardChatActivity activity;

    ForwardClickListener(ForwardChatActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        this.activity.onPickImageChoice(dialog, which);
    }
}
