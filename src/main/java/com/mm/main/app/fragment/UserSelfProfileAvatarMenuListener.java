/*
 * Dialog listener that reports a press to both tracking hooks and then passes the dialog and the
 * index it receives to UserSelfProfileFragment.onAvatarMenuClick.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileAvatarMenuListener implements DialogInterface.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileAvatarMenuListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int item) {
        // The value named item is whatever the dialog reports for the press, either a list
        // position or a button constant, and it is forwarded unchanged.
        VdsAgent.onClick(this, dialog, item);
        CodeInjectPluginAgent.onDialogClick(this, dialog, item);
        fragment.onAvatarMenuClick(dialog, item);
    }
}
