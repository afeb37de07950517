/*
 * Click listener bound to one TextView: after reporting the click to the GrowingIO agent and
 * CodeInjectPluginAgent, it hides that TextView through ErrorDialogUtils.hideViewOnClick,
 * whichever view was clicked. showFadingMessage attaches one to its message view.
 */
package com.mm.main.app.utils;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class HideViewClickListener implements View.OnClickListener {
    private final TextView textView;
    HideViewClickListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        ErrorDialogUtils.hideViewOnClick(textView,v);
    }
}
