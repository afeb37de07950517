/*
 * Click listener bound to one EditAliasView and one DismissListener. Each click goes to VdsAgent
 * and CodeInjectPluginAgent first, then to the view's onCloseClick together with that
 * DismissListener.
 */
package com.mm.main.app.view;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class EditAliasItemClickListener implements View.OnClickListener {

    private final EditAliasView aliasView;

    private final EditAliasView.DismissListener item;

    EditAliasItemClickListener(EditAliasView aliasView, EditAliasView.DismissListener item) {
        this.aliasView = aliasView;
        this.item = item;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.onClick(view);
        aliasView.onCloseClick(item, view);
    }
}
