/*
 * Holds a UserProfileFragment$5 and a FriendRequest; a dialog click hands that request, the dialog
 * and the which value to unfriendUser after both tracking hooks run.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.FriendRequest;

final class UserProfileFriendRequestListener implements DialogInterface.OnClickListener {
    /**
     * The field is named fragment, but its type is UserProfileFragment$5, and unfriendUser is
     * called on that object.
     */
    private final UserProfileFragment$5 fragment;
    /**
     * Fixed at construction, so the click acts on the request given then.
     */
    private final FriendRequest friendRequest;

    UserProfileFriendRequestListener(UserProfileFragment$5 fragment, FriendRequest friendRequest) {
        this.fragment = fragment;
        this.friendRequest = friendRequest;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        fragment.unfriendUser(friendRequest, dialog, which);
    }
}
