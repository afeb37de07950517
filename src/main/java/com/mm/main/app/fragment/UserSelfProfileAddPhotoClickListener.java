/*
 * Passes clicks on its view to UserSelfProfileFragment.onAddPhotoClick, once both tracking hooks
 * have been called with that view.
 */
package com.mm.main.app.fragment;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UserSelfProfileAddPhotoClickListener implements View.OnClickListener {
    /**
     * Set in the constructor and never changed, so each listener serves one fragment.
     */
    private final UserSelfProfileFragment fragment;

    UserSelfProfileAddPhotoClickListener(UserSelfProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        fragment.onAddPhotoClick(view);
    }
}
