/*
 * Sends clicks to UserSelfProfileFragment.onCoverClick once both tracking hooks have received the
 * listener and the view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileCoverClickListener implements View.OnClickListener {
    /**
     * Strong reference: the fragment remains reachable for as long as this listener does.
     */
    private final UserSelfProfileFragment fragment;

    UserSelfProfileCoverClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onCoverClick(view);
    }
}
