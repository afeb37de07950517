/*
 * Tracks a dialog button click and then passes the dialog and button to
 * OrderReviewFragment$3.handleDialogClick, holding no state besides that owner.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class OrderReviewDialogListener implements DialogInterface.OnClickListener {
    private final OrderReviewFragment$3 owner;

     OrderReviewDialogListener(OrderReviewFragment$3 anonymous) {
        this.owner = anonymous;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // which is the pressed button's constant, such as DialogInterface.BUTTON_POSITIVE, which
        // is -1.
        this.owner.handleDialogClick(dialog, which);
    }
}
