/*
 * Passes a dialog item press to UserSelfProfileFragment.onPhotoMenuClick along with the dialog and
 * index, after both tracking agents get them.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ProfileDialogClickListener implements DialogInterface.OnClickListener {

    private final UserSelfProfileFragment fragment;

    ProfileDialogClickListener(final UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(final DialogInterface dialog, final int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // No item is bound here, unlike the friend-request listener, so the fragment gets only the
        // dialog and which to act on.
        this.fragment.onPhotoMenuClick(dialog, which);
    }
}
