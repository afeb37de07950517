/*
 * Click handler for the upgrade dialog's confirm button. It keeps the context, link and dialog
 * given at construction, reports the click to the tracking agents, then calls
 * UpgradeManager.openUpgradeLink, which opens the link and dismisses the dialog.
 */
package com.mm.main.app.manager;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UpgradeOkClickListener implements View.OnClickListener {
    private final Context context;
    private final String url;
    private final AlertDialog dialog;

    UpgradeOkClickListener(Context context, String url, AlertDialog dialog) {
        this.context = context;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        com.mm.main.app.manager.UpgradeManager.openUpgradeLink(this.context, this.url, this.dialog, v);
    }
}
