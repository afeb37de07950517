/*
 * Stateless dialog click handler shared through a single static instance. After the VdsAgent and
 * CodeInjectPluginAgent hooks, each click goes to the static SignupProfileActivity.dismissDialog,
 * so no activity reference is held.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileStaticDialogListener implements DialogInterface.OnClickListener {

    /**
     * With the private constructor, this is the only instance that can exist.
     */
    static final DialogInterface.OnClickListener dismissListener = new ProfileStaticDialogListener();

    private ProfileStaticDialogListener() {}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        SignupProfileActivity.dismissDialog(dialog, which);
    }
}
