package com.mm.main.app.adapter.strorefront.vip;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

/**
 * Single shared click handler for privilege rows: it reports each click to two tracking agents,
 * then opens the privilege-condition screen from the clicked view's tag. The private constructor
 * keeps INSTANCE the only one.
 */
final class PrivilegeClickListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new PrivilegeClickListener();

    private PrivilegeClickListener() {}

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onClick(v);
        PrivilegeAdapter.PrivilegeHolder.openPrivilegeCondition(v);
    }
}
