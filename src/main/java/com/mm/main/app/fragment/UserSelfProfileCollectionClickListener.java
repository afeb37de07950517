/*
 * Relays clicks to UserSelfProfileFragment.onCollectionClick, after the GrowingIO agent and
 * CodeInjectPluginAgent have been called with the clicked view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileCollectionClickListener implements View.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileCollectionClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Tracking runs before the handler, so it still happens if the handler throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onCollectionClick(view);
    }
}
