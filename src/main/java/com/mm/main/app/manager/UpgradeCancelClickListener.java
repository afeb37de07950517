/*
 * Click handler for the upgrade dialog's cancel button. It reports the click to the GrowingIO
 * agent and the app's click hook, then closes the dialog it was built with through
 * UpgradeManager.dismissUpgradeDialog.
 */
package com.mm.main.app.manager;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class UpgradeCancelClickListener implements View.OnClickListener {
    private final AlertDialog dialog;

    UpgradeCancelClickListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        com.mm.main.app.manager.UpgradeManager.dismissUpgradeDialog(this.dialog, v);
    }
}
