/*
 * Stores a CreateReviewRequest and a shouldClose flag, and on a tracked dialog click passes both,
 * with the dialog and button, to OrderReviewFragment.submitReviewFromDialog.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.request.CreateReviewRequest;

final class OrderReviewDialogClickListener implements DialogInterface.OnClickListener {
    private final OrderReviewFragment owner;
    private final CreateReviewRequest request;
    /**
     * Captured once per listener; submitReviewFromDialog receives it unchanged and decides what it
     * means.
     */
    private final boolean shouldClose;

     OrderReviewDialogClickListener(OrderReviewFragment container, CreateReviewRequest request, boolean shouldClose) {
        this.owner = container;
        this.request = request;
        this.shouldClose = shouldClose;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // The same request object goes with every click on this listener, so repeated clicks hand
        // over the same request.
        this.owner.submitReviewFromDialog(this.request, this.shouldClose, dialog, which);
    }
}
