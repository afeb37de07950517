/*
 * Forwards each click to AddAddressActivity.resetCountrySelection for the activity given at
 * construction. Before that, it passes the click to VdsAgent.onClick and
 * CodeInjectPluginAgent.trackView.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class AddAddressViewListener implements View.OnClickListener {

    private final AddAddressActivity addressActivity;

    AddAddressViewListener(AddAddressActivity addressActivity) {
        this.addressActivity = addressActivity;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        addressActivity.resetCountrySelection(view);
    }
}
