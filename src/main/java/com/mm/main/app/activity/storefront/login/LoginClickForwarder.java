/*
 * Click listener that showRegionPicker hands to the country picker. Each click is reported to
 * VdsAgent and CodeInjectPluginAgent.trackView, then handled by LoginActivity.onRegionPickerClick.
 */
package com.mm.main.app.activity.storefront.login;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class LoginClickForwarder implements View.OnClickListener {

    private final LoginActivity activity;

    LoginClickForwarder(LoginActivity activity) {
        this.activity = activity;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
		CodeInjectPluginAgent.trackView(view);
        activity.onRegionPickerClick(view);
    }
}
