/*
 * Dialog-button handler that calls MerchantRvAdapter.startChat with the stored position, the
 * dialog and the pressed button's which value. The position is fixed when the listener is built
 * and is not re-read at click time. VdsAgent and CodeInjectPluginAgent receive the click first.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class MerchantDialogClickListener implements DialogInterface.OnClickListener {

    private final MerchantRvAdapter adapter;
    private final int position;

    MerchantDialogClickListener(MerchantRvAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onDialogClick(this, dialog, which);
        adapter.startChat(position, dialog, which);
    }
}
