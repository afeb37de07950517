/*
 * Dialog button handler shared through one instance; it reports the press to VdsAgent and to
 * CodeInjectPluginAgent's dialog tracker, then passes the dialog and button index to
 * OMSReviewRVAdapter.dismissDialog.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ReviewDialogCancelListener implements DialogInterface.OnClickListener {
    static final DialogInterface.OnClickListener instance = new ReviewDialogCancelListener();

    private ReviewDialogCancelListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        CodeInjectPluginAgent.trackDialogClick(this, dialogInterface, i);
        // The dialog and the index i of the pressed button are handed over unchanged.
        OMSReviewRVAdapter.dismissDialog(dialogInterface, i);
    }
}
