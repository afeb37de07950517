/*
 * Forwards clicks to UserSelfProfileFragment.onFollowClick, after the GrowingIO agent and
 * CodeInjectPluginAgent have been called with the view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileFollowClickListener implements View.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileFollowClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The hooks are called before the handler, so the click is tracked even if the handler
        // fails.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onFollowClick(view);
    }
}
