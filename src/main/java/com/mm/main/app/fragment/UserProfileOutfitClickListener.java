/*
 * Sends clicks to UserProfileFragment.onOutfitClick with the clicked view, after the GrowingIO
 * agent and CodeInjectPluginAgent are notified.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserProfileOutfitClickListener implements View.OnClickListener {
    private final UserProfileFragment fragment;

    UserProfileOutfitClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Tracking precedes the handler, so the click is counted even if onOutfitClick throws.
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onOutfitClick(view);
    }
}
