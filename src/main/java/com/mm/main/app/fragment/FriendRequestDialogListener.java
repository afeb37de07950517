/*
 * Handles a dialog button press for one friend request. The tracking agents see the dialog and the
 * button index first, then UserSelfProfileFragment.onFriendRequestDialogClick receives the request
 * bound at construction together with the same dialog and index.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.FriendRequest;

final class FriendRequestDialogListener implements DialogInterface.OnClickListener {

    private final UserSelfProfileFragment fragment;
    /**
     * Fixed per instance, so a dialog shown for a different request needs its own listener.
     */
    private final FriendRequest friendRequest;

    FriendRequestDialogListener(final UserSelfProfileFragment fragment, final FriendRequest friendRequest) {
        this.fragment = fragment;
        this.friendRequest = friendRequest;
    }

    /**
     * The index which is passed through unchanged; telling positive from negative buttons is left
     * to the fragment.
     */
    @Override
    @Instrumented
    public void onClick(final DialogInterface dialog, final int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        this.fragment.onFriendRequestDialogClick(friendRequest, dialog, which);
    }
}
