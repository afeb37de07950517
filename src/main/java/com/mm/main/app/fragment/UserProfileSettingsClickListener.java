/*
 * Forwards clicks to UserProfileFragment.onSettingsClick, first calling the GrowingIO agent and
 * then CodeInjectPluginAgent.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserProfileSettingsClickListener implements View.OnClickListener {
    private final UserProfileFragment fragment;

    UserProfileSettingsClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The clicked view is passed through unchanged, so the handler can tell which view fired.
        fragment.onSettingsClick(view);
    }
}
