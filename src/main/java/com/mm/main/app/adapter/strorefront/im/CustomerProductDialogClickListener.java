/*
 * Dialog button handler for confirming the removal of a customer product. It holds the adapter and
 * a boxed position fixed at construction, passes each press to VdsAgent and CodeInjectPluginAgent,
 * and then lets the adapter act on it.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CustomerProductDialogClickListener implements DialogInterface.OnClickListener {
    private final CustomerProductRVAdapter adapter;
    private final Integer position;

    CustomerProductDialogClickListener(CustomerProductRVAdapter adapter, Integer position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        // which is the DialogInterface button or item constant and is forwarded unchanged, so the
        // adapter decides which press confirms. position is an Integer that is not checked here,
        // so it may reach the adapter as null.
        adapter.onRemoveConfirmed(position, dialog, which);
    }
}
