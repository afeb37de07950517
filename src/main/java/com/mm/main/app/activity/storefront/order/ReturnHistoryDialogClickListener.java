/*
 * Dialog button listener for the return history screen. It reports the click to both analytics
 * agents, then calls the activity's confirmCancelReturn with the clear-history flag fixed at
 * construction, so the flag chosen when the dialog is built reaches the activity.
 */
package com.mm.main.app.activity.storefront.order;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ReturnHistoryDialogClickListener implements DialogInterface.OnClickListener {

    private final OMSReturnHistoryActivity  activity;
    /**
     * Passed through unchanged; how it is acted on is left to confirmCancelReturn.
     */
    private final boolean                   clearHistory;

    ReturnHistoryDialogClickListener(OMSReturnHistoryActivity activity, boolean clearHistory) {
        this.activity = activity;
        this.clearHistory = clearHistory;
    }


    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        activity.confirmCancelReturn(clearHistory, dialog, which);
    }
}
