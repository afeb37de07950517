/*
 * Passes each focus change of the view it is attached to on to
 * ForgotPasswordActivity.onConfirmPasswordFocusChanged, with the view and flag unchanged.
 */
package com.mm.main.app.activity.storefront.login;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PhoneFocusForwarder implements View.OnFocusChangeListener {

    private final ForgotPasswordActivity activity;

    PhoneFocusForwarder(ForgotPasswordActivity activity) {
        this.activity = activity;
    }


    @Override
    @Instrumented
    public void onFocusChange(View view, boolean hasFocus) {
        // Reports the event to the VdsAgent hook before the activity handler runs.
        VdsAgent.onFocusChange(this, view, hasFocus);

        activity.onConfirmPasswordFocusChanged(view,hasFocus);
    }
}
