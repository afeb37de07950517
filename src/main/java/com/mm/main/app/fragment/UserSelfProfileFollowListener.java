/*
 * Binds a Follow to a UserSelfProfileFragment; a dialog press is reported to both tracking hooks,
 * and then the Follow, the dialog and the which value go to unfollowConfirmed.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Follow;

final class UserSelfProfileFollowListener implements DialogInterface.OnClickListener {
    private final UserSelfProfileFragment fragment;
    /**
     * Final and set when the listener is built, so every press acts on the Follow the listener was
     * created with.
     */
    private final Follow follow;

    UserSelfProfileFollowListener(UserSelfProfileFragment fragment, Follow follow) {
        this.fragment = fragment;
        this.follow = follow;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        fragment.unfollowConfirmed(follow, dialog, which);
    }
}
