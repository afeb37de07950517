/*
 * Sends clicks to UserSelfProfileFragment.onOutfitClick after the GrowingIO agent and
 * CodeInjectPluginAgent have been called with the view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileOutfitClickListener implements View.OnClickListener {
    private final UserSelfProfileFragment fragment;

    UserSelfProfileOutfitClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The hooks run before the handler, so the click is recorded even if onOutfitClick fails.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onOutfitClick(view);
    }
}
