/*
 * Relays clicks to UserSelfProfileFragment.onFriendClick, first calling the GrowingIO agent and
 * then CodeInjectPluginAgent.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileFriendClickListener implements View.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileFriendClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The clicked view is passed on unchanged, so one listener can serve several views.
        fragment.onFriendClick(view);
    }
}
