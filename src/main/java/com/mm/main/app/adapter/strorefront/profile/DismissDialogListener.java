/*
 * Dialog button handler that records the click with both tracking agents and then closes the
 * dialog through FollowerListAdapter.dismissDialog. The button index is passed along but plays no
 * part in the close.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    /**
     * It has no fields, so this one shared instance serves every dialog, and the private
     * constructor keeps it the only one.
     */
    static final DialogInterface.OnClickListener INSTANCE = new DismissDialogListener();

    private DismissDialogListener() {

    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.trackDialogClick(this, dialog, which);
        FollowerListAdapter.dismissDialog(dialog, which);
    }
}
