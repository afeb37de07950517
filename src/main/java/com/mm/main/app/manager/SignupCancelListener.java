/*
 * Positive-button listener for the cancel-signup dialog that SignupFlow.confirmSignupCancel
 * builds. It reports the click to VdsAgent and CodeInjectPluginAgent, then lets
 * SignupFlow.onCancelConfirmed dismiss the dialog and finish the captured activity.
 */
package com.mm.main.app.manager;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;

final class SignupCancelListener implements DialogInterface.OnClickListener {
    private final StorefrontActivity activity;

    SignupCancelListener(StorefrontActivity storefrontActivity) {
        this.activity = storefrontActivity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int i) {
        VdsAgent.onClick(this, dialogInterface, i);
        CodeInjectPluginAgent.onDialogClick(this, dialogInterface, i);
        SignupFlow.onCancelConfirmed(this.activity, dialogInterface, i);
    }
}
