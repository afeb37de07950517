/*
 * Passes a dialog button press to UserSelfProfileFragment's settings counterpart,
 * UserSettingsFragment.onLogoutConfirmed, after VdsAgent and CodeInjectPluginAgent each receive
 * the dialog and index.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class SettingsDialogClickListener implements DialogInterface.OnClickListener {

    private final UserSettingsFragment fragment;

    SettingsDialogClickListener(final UserSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final DialogInterface dialog, final int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // Called for any button the listener is attached to, so the fragment must check which if
        // more than one button uses it.
        this.fragment.onLogoutConfirmed(dialog, which);
    }
}
