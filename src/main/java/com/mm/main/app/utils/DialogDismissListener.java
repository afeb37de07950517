/*
 * Click listener for dialog buttons: it reports the click to the GrowingIO agent and to
 * CodeInjectPluginAgent, then dismisses the dialog through ErrorDialogUtils.dismissDialog. One
 * shared instance serves as the cancel button of showConfirmDialog.
 */
package com.mm.main.app.utils;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE= new DialogDismissListener();
    private DialogDismissListener(){}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        ErrorDialogUtils.dismissDialog(dialog,which);
    }
}
