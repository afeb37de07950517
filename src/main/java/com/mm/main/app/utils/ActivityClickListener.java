/*
 * Click listener holding an activity, a filter id (stored as name) and a flag. On each click it
 * reports to VdsAgent, then to CodeInjectPluginAgent, then passes all three values and the view to
 * StorefrontNavHelper.onActivitySearchClick.
 */
package com.mm.main.app.utils;

import android.app.Activity;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class ActivityClickListener implements View.OnClickListener {
    private final Activity ctx;
    private final String name;
    private final boolean isFlag;

    ActivityClickListener(Activity ctx, String filterId, boolean isFlag) {
        this.ctx = ctx;
        this.name = filterId;
        this.isFlag = isFlag;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.onActivitySearchClick(ctx, name, isFlag, view);
    }
}
