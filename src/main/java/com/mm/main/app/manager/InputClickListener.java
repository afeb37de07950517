/*
 * A dialog button listener bound to one invite code input field. After reporting the click to both
 * instrumentation agents, it passes that field, the dialog and the button index to
 * SignupFlow.InviteCodeCallback.disableOnDismiss.
 */
package com.mm.main.app.manager;

import android.content.DialogInterface;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class InputClickListener implements DialogInterface.OnClickListener {

    private final EditText inviteCodeInput;

    InputClickListener(EditText inviteCodeInput) {
        this.inviteCodeInput = inviteCodeInput;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        SignupFlow.InviteCodeCallback.disableOnDismiss(inviteCodeInput, dialog, which);
    }
}
