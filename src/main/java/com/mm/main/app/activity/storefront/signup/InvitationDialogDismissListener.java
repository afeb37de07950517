/*
 * Stateless dialog button listener with one shared instance, held in the static instance field;
 * the private constructor prevents any other. Each click is reported to VdsAgent and
 * CodeInjectPluginAgent, then forwarded with its dialog and button index to the static
 * InputInvitationCodeActivity$2.ignoreDialog.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class InvitationDialogDismissListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new InvitationDialogDismissListener();

    private InvitationDialogDismissListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        CodeInjectPluginAgent.onDialogClick(this, dialogInterface, i);
        InputInvitationCodeActivity$2.ignoreDialog(dialogInterface, i);
    }
}
