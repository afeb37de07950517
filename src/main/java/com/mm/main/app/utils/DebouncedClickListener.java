/*
 * Click listener base that passes each click to VdsAgent and CodeInjectPluginAgent, and forwards
 * it to onDebouncedClick only if more than 1000 ms have elapsed since the previous click.
 */
package com.mm.main.app.utils;

import android.os.SystemClock;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Custom onclick listener to avoid rapid fire click
 */
public abstract class DebouncedClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        long currentClickTime = SystemClock.elapsedRealtime();
        if (currentClickTime - lastClickTime > 1000) {
            onDebouncedClick(v);
        }
        // This is set even for dropped clicks, so with clicks at 5000, 5800 and 6600 ms only the
        // first one passes.
        lastClickTime = currentClickTime;
    }

    public abstract void onDebouncedClick(View v);
}
