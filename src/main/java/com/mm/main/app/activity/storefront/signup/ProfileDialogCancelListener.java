/*
 * Dialog button handler for SignupProfileActivity. The VdsAgent and CodeInjectPluginAgent hooks
 * see each click first, then onCancelConfirmed receives the same dialog and button index.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileDialogCancelListener implements DialogInterface.OnClickListener {

    /**
     * The only state, fixed at construction, so one instance serves every click for that activity.
     */
    private final SignupProfileActivity activity;

    ProfileDialogCancelListener(SignupProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        activity.onCancelConfirmed(dialog, which);
    }
}
