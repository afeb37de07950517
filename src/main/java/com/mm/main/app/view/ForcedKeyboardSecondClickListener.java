/*
 * Click listener that passes each click to VdsAgent and CodeInjectPluginAgent, then calls
 * showKeyboardOnClick on its ForcedKeyboardEdittext with the clicked view.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ForcedKeyboardSecondClickListener implements View.OnClickListener {

    private final ForcedKeyboardEdittext keyboardEditText;

    ForcedKeyboardSecondClickListener(ForcedKeyboardEdittext editText) {
        this.keyboardEditText = editText;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        keyboardEditText.showKeyboardOnClick(view);
    }
}
