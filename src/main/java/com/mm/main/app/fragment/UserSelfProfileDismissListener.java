/*
 * Shared dialog listener with no state; it calls the static UserSelfProfileFragment.dismissDialog
 * with the dialog and the which value after both tracking hooks run.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileDismissListener implements DialogInterface.OnClickListener {
    /**
     * A single instance serves all dialogs, and the private constructor below prevents any others
     * from being made.
     */
    static final DialogInterface.OnClickListener instance
            = new UserSelfProfileDismissListener();

    private UserSelfProfileDismissListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        UserSelfProfileFragment.dismissDialog(dialog, which);
    }
}
