/*
 * Relays clicks to UserSelfProfileFragment.onQrClick once both tracking hooks have received the
 * listener and the view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileQrClickListener implements View.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileQrClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Tracking precedes the handler, so the click is tracked even if onQrClick throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onQrClick(view);
    }
}
