/*
 * Stateless, shared dialog listener that calls the static UserSelfProfileFragment.closeDialog with
 * the dialog and the which value after the GrowingIO agent and CodeInjectPluginAgent run.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileCloseDialogListener implements DialogInterface.OnClickListener {
    /**
     * There is only one instance, because the constructor below is private; sharing it works
     * because the listener stores no per-dialog state.
     */
    static final DialogInterface.OnClickListener instance =
            new UserSelfProfileCloseDialogListener();

    private UserSelfProfileCloseDialogListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        UserSelfProfileFragment.closeDialog(dialog, which);
    }
}
