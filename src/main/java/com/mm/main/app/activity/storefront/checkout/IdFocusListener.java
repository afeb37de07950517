/*
 * Forwards focus changes to IDCollectionActivity.hideKeyboardOnFocusLost with the view and its new
 * focus state, after reporting them to VdsAgent.onFocusChange. Unlike the click listeners, it
 * makes no CodeInjectPluginAgent call.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class IdFocusListener implements View.OnFocusChangeListener {

    private final IDCollectionActivity collectionActivity;

    IdFocusListener(IDCollectionActivity collectionActivity) {
        this.collectionActivity = collectionActivity;
    }

    @Override
    @Instrumented
    public void onFocusChange(View view, boolean hasFocus) {
        VdsAgent.onFocusChange(this, view, hasFocus);
        collectionActivity.hideKeyboardOnFocusLost(view, hasFocus);
    }
}
