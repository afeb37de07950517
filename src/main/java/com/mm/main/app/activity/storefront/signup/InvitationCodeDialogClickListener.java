/*
 * Dialog button listener. It reports the click to VdsAgent and CodeInjectPluginAgent, then passes
 * the dialog and pressed button index to skipSignup on the InputInvitationCodeActivity$2 object it
 * was built with.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class InvitationCodeDialogClickListener implements DialogInterface.OnClickListener{
    private final InputInvitationCodeActivity$2 activity;

    InvitationCodeDialogClickListener(InputInvitationCodeActivity$2 activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        CodeInjectPluginAgent.onDialogClick(this, dialogInterface, i);
        activity.skipSignup(dialogInterface, i);
    }
}
