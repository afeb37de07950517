/*
 * Stateless dialog button listener shared through INSTANCE: each click is reported to VdsAgent and
 * CodeInjectPluginAgent, then passed with its dialog and button index to the static
 * PhotoCollageEditActivity.dismissBrandDialog.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CollageDiscardDialogListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener INSTANCE = new CollageDiscardDialogListener();

    /**
     * Private, so INSTANCE is the only object of this class and any dialog can reuse it.
     */
    private CollageDiscardDialogListener() {}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        PhotoCollageEditActivity.dismissBrandDialog(dialog, which);
    }
}
