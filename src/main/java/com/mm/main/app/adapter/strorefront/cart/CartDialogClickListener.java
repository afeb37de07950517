/*
 * Dialog button handler that reports the click to VdsAgent and CodeInjectPluginAgent, then calls
 * the adapter's onRemoveConfirmed with the captured position, the dialog and the pressed button
 * index.
 */
package com.mm.main.app.adapter.strorefront.cart;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CartDialogClickListener implements DialogInterface.OnClickListener {
    private final ShoppingCartRVAdapter adapter;
    /**
     * Boxed position fixed when the dialog was built; it is passed on unchanged.
     */
    private final Integer position;

    CartDialogClickListener(ShoppingCartRVAdapter adapter, Integer position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
	@Instrumented
    public void onClick(DialogInterface dialog, int which) {
		VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        adapter.onRemoveConfirmed(position,dialog,which);
    }
}
