/*
 * Relays clicks to UserProfileFragment.onSearchClick once the listener and view have gone to both
 * tracking hooks.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserProfileSearchClickListener implements View.OnClickListener {
    /**
     * A strong reference: the fragment stays reachable while this listener is held.
     */
    private final UserProfileFragment fragment;

    UserProfileSearchClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onSearchClick(view);
    }
}
