/*
 * Holds a List of orders and one ParentOrder from construction and passes both, with the dialog
 * and the pressed button, to OrderListFragment$4.handleDialogClick once the click is tracked.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.ParentOrder;

import java.util.List;

final class OrderListDialogClickListener implements DialogInterface.OnClickListener {
    private final OrderListFragment$4 owner;
    /**
     * Stored by reference, so changes made to this list elsewhere before the click are what the
     * handler sees.
     */
    private final List orders;
    private final ParentOrder parentOrder;

     OrderListDialogClickListener(OrderListFragment$4 anonymous, List orders, ParentOrder parentOrder) {
        this.owner = anonymous;
        this.orders = orders;
        this.parentOrder = parentOrder;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // Arguments go in the order orders, parentOrder, dialog, which.
        this.owner.handleDialogClick(this.orders, this.parentOrder, dialog, which);
    }
}
