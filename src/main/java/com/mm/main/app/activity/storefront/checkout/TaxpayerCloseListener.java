/*
 * Dialog click listener that forwards clicks to the static
 * TaxpayerIdentityNumberActivity.onFormatErrorDismiss, after VdsAgent.onClick and
 * CodeInjectPluginAgent.onDialogClick.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TaxpayerCloseListener implements DialogInterface.OnClickListener {

    /**
     * A single shared instance is enough because the listener holds no state; the private
     * constructor makes this the only instance.
     */
    final static DialogInterface.OnClickListener INSTANCE = new TaxpayerCloseListener();

    private TaxpayerCloseListener() {}

    @Override
    @Instrumented
    public void onClick(DialogInterface dialogInterface, int index) {
        VdsAgent.onClick(this, dialogInterface, index);
        CodeInjectPluginAgent.onDialogClick(this, dialogInterface, index);
        TaxpayerIdentityNumberActivity.onFormatErrorDismiss(dialogInterface, index);
    }
}
