/*
 * Carries an int index into a dialog click, so OrderDetailsFragment$1.handleDialogClick gets it
 * with the dialog and pressed button after tracking.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class OrderDetailsDialogClickListener implements DialogInterface.OnClickListener {
    private final OrderDetailsFragment$1 owner;
    private final int index;

    OrderDetailsDialogClickListener(OrderDetailsFragment$1 anonymous, int index) {
        this.owner = anonymous;
        // Fixed per listener, so the index used is the one given when this listener was created,
        // not one read at click time.
        this.index = index;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        this.owner.handleDialogClick(this.index, dialog, which);
    }
}
