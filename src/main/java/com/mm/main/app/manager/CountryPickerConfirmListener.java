/*
 * Click listener for the country picker's confirm control. It holds the flow and three input views
 * from construction and hands them to SignupFlow.confirmCountrySelection.
 */
package com.mm.main.app.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CountryPickerConfirmListener implements View.OnClickListener {
    private final EditText codeText;
    private final TextView countryText;
    private final SignupFlow owner;
    private final EditText phoneText;

    CountryPickerConfirmListener(SignupFlow signupFlow, EditText etCountryCode, TextView countryDisplay, EditText etContactNumber) {
        this.owner = signupFlow;
        this.codeText = etCountryCode;
        this.countryText = countryDisplay;
        this.phoneText = etContactNumber;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onViewClick(view);
        // The click is reported to both agents before this call, even when an out-of-range picker
        // index makes the flow ignore it.
        this.owner.confirmCountrySelection(this.codeText, this.countryText, this.phoneText, view);
    }
}
