/*
 * Click listener that passes each click to VdsAgent and CodeInjectPluginAgent, then forwards the
 * clicked view to showKeyboardOnClick on the ForcedKeyboardEdittext it holds.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ForcedKeyboardThirdClickListener implements View.OnClickListener {

    private final ForcedKeyboardEdittext keyboardEditText;

    ForcedKeyboardThirdClickListener(ForcedKeyboardEdittext editText) {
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
