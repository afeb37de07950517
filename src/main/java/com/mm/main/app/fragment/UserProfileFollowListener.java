/*
 * Ties a Follow to a UserProfileFragment; when a dialog button is pressed, it passes the Follow,
 * the dialog and the which value to unfollowUser, after the two tracking hooks.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Follow;

final class UserProfileFollowListener implements DialogInterface.OnClickListener {
    private final UserProfileFragment fragment;
    /**
     * Captured when the listener is built; later changes to which Follow the fragment shows do not
     * affect it.
     */
    private final Follow follow;

    UserProfileFollowListener(UserProfileFragment fragment, Follow follow) {
        this.fragment = fragment;
        this.follow = follow;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        fragment.unfollowUser(follow, dialog, which);
    }
}
