/*
 * Focus-change listener for SignupActivity. Each change is reported to the VdsAgent hook first,
 * then passed with its view and new focus state to onScrollFocusChange; the only state is the
 * activity given at construction.
 */
package com.mm.main.app.activity.storefront.signup;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class SignupScrollFocusListener implements View.OnFocusChangeListener {

    private final SignupActivity activity;

    SignupScrollFocusListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        activity.onScrollFocusChange(v, hasFocus);
    }
}
