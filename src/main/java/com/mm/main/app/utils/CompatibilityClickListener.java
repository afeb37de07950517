/*
 * Click listener bound to a name string and a StorefrontActivity. Each click goes to VdsAgent and
 * CodeInjectPluginAgent first, then is forwarded with the view to StorefrontNavHelper.onCartClick,
 * which does the real work.
 */
package com.mm.main.app.utils;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;

final class CompatibilityClickListener implements View.OnClickListener {
    private final String name;
    private final StorefrontActivity target;

    CompatibilityClickListener(String name, StorefrontActivity target) {
        this.name = name;
        this.target = target;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        StorefrontNavHelper.onCartClick(name, target, view);
    }
}
