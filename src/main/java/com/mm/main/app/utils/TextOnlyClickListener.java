/*
 * Click listener holding one string, taken from the constructor's type argument. After VdsAgent
 * and CodeInjectPluginAgent receive the click, the string and view are passed to
 * StorefrontNavHelper.onCartClickSimple.
 */
package com.mm.main.app.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TextOnlyClickListener implements View.OnClickListener {
    private final String text;

    TextOnlyClickListener(String type) {
        this.text = type;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.onCartClickSimple(text, view);
    }
}
