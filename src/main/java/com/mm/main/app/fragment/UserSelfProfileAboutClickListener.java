/*
 * Hands clicks to UserSelfProfileFragment.onAboutClick after the GrowingIO agent and
 * CodeInjectPluginAgent have been told of the view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileAboutClickListener implements View.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileAboutClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The hooks come first, so they record the click even when the handler fails.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onAboutClick(view);
    }
}
