/*
 * Reports a press in the share dialog to the GrowingIO agent and CodeInjectPluginAgent, then
 * passes the dialog and the index it receives to UserSelfProfileFragment.onShareDialogClick.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileShareDialogListener implements DialogInterface.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileShareDialogListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int item) {
        // The item value is forwarded unchanged, so the handler receives exactly what the dialog
        // reported: a list position or a button constant.
        VdsAgent.onClick(this, dialog, item);
        CodeInjectPluginAgent.onDialogClick(this, dialog, item);
        fragment.onShareDialogClick(dialog, item);
    }
}
