/*
 * Click listener that keeps the constructor's type argument as text, together with a
 * StorefrontActivity. On click it notifies VdsAgent and CodeInjectPluginAgent, then calls
 * StorefrontNavHelper.onCollectionClick with the text, the activity and the view.
 */
package com.mm.main.app.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;

final class CompatibilityTextClickListener implements View.OnClickListener {
    private final String text;
    private final StorefrontActivity target;

    CompatibilityTextClickListener(String type, StorefrontActivity target) {
        this.text = type;
        this.target = target;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.onCollectionClick(text, target, view);
    }
}
