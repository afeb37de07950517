/*
 * Click listener for dialog buttons: it reports the click to the GrowingIO agent and to
 * CodeInjectPluginAgent, then closes the dialog through ErrorDialogUtils.cancelDialog.
 * showMessageDialog uses its single shared instance as the cancel button.
 */
package com.mm.main.app.utils;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DialogCancelListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE= new DialogCancelListener();
    private DialogCancelListener(){}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        ErrorDialogUtils.cancelDialog(dialog,which);
    }
}
