/*
 * Passes each focus change of the view it is attached to on to
 * ForgotPasswordActivity.onVerCodeFocusChanged, with the view and flag unchanged.
 */
package com.mm.main.app.activity.storefront.login;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CodeFocusForwarder implements View.OnFocusChangeListener {

    private final ForgotPasswordActivity activity;

    CodeFocusForwarder(ForgotPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    @Instrumented
    public void onFocusChange(View view, boolean hasFocus) {
        // The event reaches the VdsAgent hook first, so it is recorded even if the activity
        // handler throws.
        VdsAgent.onFocusChange(this, view, hasFocus);

        activity.onVerCodeFocusChanged(view,hasFocus);
    }
}
