/*
 * Click listener that passes each click to VdsAgent and CodeInjectPluginAgent, then hands the
 * clicked view to the EditAliasView it was built with, through onClearClick.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class EditAliasClickListener implements View.OnClickListener {

    private final EditAliasView aliasView;

    EditAliasClickListener(EditAliasView aliasView) {
        this.aliasView = aliasView;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        aliasView.onClearClick(view);
    }
}
