/*
 * Stateless dialog button listener used through one shared instance. After reporting the click to
 * both analytics agents, it calls the cancel activity's static retry-cancelled handler, which
 * needs no activity reference.
 */
package com.mm.main.app.activity.storefront.order;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class CancelDialogSingletonListener implements DialogInterface.OnClickListener {

    /**
     * The constructor is private and no fields are held, so this one instance serves every dialog.
     */
    static final DialogInterface.OnClickListener        INSTANCE    = new CancelDialogSingletonListener();

    private CancelDialogSingletonListener() {

    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        OMSCancelActivity.onRetryCancelled(dialog, which);
    }
}
