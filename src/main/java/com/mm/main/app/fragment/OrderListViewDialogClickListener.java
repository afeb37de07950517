/*
 * Pairs a View with a dialog click, so OrderListFragment$14.handleDialogClick receives that view
 * plus the dialog and button after both tracking calls.
 */
package com.mm.main.app.fragment;

import android.content.DialogInterface;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class OrderListViewDialogClickListener implements DialogInterface.OnClickListener {
    private final OrderListFragment$14 owner;
    private final View view;

     OrderListViewDialogClickListener(OrderListFragment$14 anonymous, View view) {
        this.owner = anonymous;
        // The view kept here is the one given at construction, not any view inside the dialog.
        this.view = view;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        this.owner.handleDialogClick(this.view, dialog, which);
    }
}
