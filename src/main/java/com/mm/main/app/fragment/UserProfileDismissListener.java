/*
 * Shared, stateless dialog listener that calls the static UserProfileFragment.dismissDialog with
 * the dialog and the which value once both tracking hooks have run.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserProfileDismissListener implements DialogInterface.OnClickListener {
    /**
     * A single instance is enough because nothing per dialog is stored; the private constructor
     * keeps it the only one.
     */
    static final DialogInterface.OnClickListener instance
            = new UserProfileDismissListener();

    private UserProfileDismissListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        UserProfileFragment.dismissDialog(dialog, which);
    }
}
