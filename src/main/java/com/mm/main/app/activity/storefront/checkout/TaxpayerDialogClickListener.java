/*
 * Handles a click on the taxpayer dialog by reporting it to two tracking agents and then passing
 * the dialog and button index to TaxpayerIdentityNumberActivity.onMissingNameDismiss.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class TaxpayerDialogClickListener implements DialogInterface.OnClickListener {
    /** The instance. */
    static final DialogInterface.OnClickListener instance = new TaxpayerDialogClickListener();

    /**
     * Instantiates a new dialog click listener.
     */
    private TaxpayerDialogClickListener() {
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        // Both tracking calls run before the dismiss handler, so the click is recorded even if
        // that handler throws.
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.trackDialogClick(this, dialog, which);
        TaxpayerIdentityNumberActivity.onMissingNameDismiss(dialog, which);
    }
}
