/*
 * Stateless dialog listener that calls the static UserProfileFragment$5.dismissDialog with the
 * dialog and the which value, after the GrowingIO agent and CodeInjectPluginAgent are called.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserProfileFriendRequestDismissListener implements DialogInterface.OnClickListener {
    /**
     * The only instance, because the constructor below is private; it can be shared because the
     * listener keeps no state.
     */
    static final DialogInterface.OnClickListener instance
            = new UserProfileFriendRequestDismissListener();

    private UserProfileFriendRequestDismissListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        UserProfileFragment$5.dismissDialog(dialog, which);
    }
}
