/*
 * Holds a FriendRequest for one UserSelfProfileFragment; after the GrowingIO agent and
 * CodeInjectPluginAgent are told of a dialog press, it passes the request, the dialog and the
 * which value to removeFriendConfirmed.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.FriendRequest;

final class UserSelfProfileFriendRequestListener implements DialogInterface.OnClickListener {
    private final UserSelfProfileFragment fragment;
    /**
     * Captured at construction, so the press acts on the request given then, whatever the fragment
     * shows later.
     */
    private final FriendRequest friendRequest;

    UserSelfProfileFriendRequestListener(UserSelfProfileFragment fragment, FriendRequest friendRequest) {
        this.fragment = fragment;
        this.friendRequest = friendRequest;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        fragment.removeFriendConfirmed(friendRequest, dialog, which);
    }
}
