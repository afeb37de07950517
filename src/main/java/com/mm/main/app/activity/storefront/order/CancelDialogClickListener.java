/*
 * Dialog button listener that reports each click to two analytics agents. It then hands the retry
 * decision to the cancel activity, together with the callback captured at construction, so the
 * activity can act on the confirmed retry.
 */
package com.mm.main.app.activity.storefront.order;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.utils.ApiCallback;

final class CancelDialogClickListener implements DialogInterface.OnClickListener {

    private final OMSCancelActivity activity;
    private final ApiCallback       callback;

    CancelDialogClickListener(OMSCancelActivity activity, ApiCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // Tracking runs before this call, so the click is recorded even if the activity handler
        // throws.
        activity.onRetryConfirmed(callback, dialog, which);
    }
}
