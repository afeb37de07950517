/*
 * Shared, stateless dialog listener that tracks a button click and then calls the static
 * OrderReviewFragment.dismissDialog; the private constructor makes INSTANCE the only instance
 * created here.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class OrderReviewDismissListener implements DialogInterface.OnClickListener {
    /**
     * Built when the class is initialised, and reusable across dialogs because the class keeps no
     * fields.
     */
    final static DialogInterface.OnClickListener INSTANCE = new OrderReviewDismissListener();

    private OrderReviewDismissListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        OrderReviewFragment.dismissDialog(dialog, which);
    }
}
