/*
 * Binds one fragment to one Follow; a dialog click passes that Follow, the dialog and the which
 * value to the fragment's unfollowUser, after the GrowingIO agent and CodeInjectPluginAgent are
 * called.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Follow;

final class SocialNotificationFollowListener implements DialogInterface.OnClickListener {
    private final SocialNotificationFragment fragment;
    /**
     * Final and set at construction, so every click on this dialog acts on the Follow that was
     * given when the listener was built.
     */
    private final Follow follow;

    SocialNotificationFollowListener(SocialNotificationFragment fragment, Follow follow) {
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
