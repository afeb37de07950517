/*
 * Reports a dialog press to the GrowingIO agent and CodeInjectPluginAgent, then passes the dialog
 * and the index it receives to UserSelfProfileFragment.onCoverMenuClick.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileCoverMenuListener implements DialogInterface.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileCoverMenuListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int item) {
        // The item value goes to the hooks and to the handler unchanged, so it may be a list
        // position or a button constant.
        VdsAgent.onClick(this, dialog, item);
        CodeInjectPluginAgent.onDialogClick(this, dialog, item);
        fragment.onCoverMenuClick(dialog, item);
    }
}
