/*
 * Shared through its single INSTANCE as the cancel handler of CountryListCallback's failure
 * dialog. It reports the click to VdsAgent and CodeInjectPluginAgent, then only dismisses the
 * dialog without refetching.
 */
package com.mm.main.app.utils;

import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener INSTANCE = new NoOpClickListener();

    private NoOpClickListener() {

    }

    @Override
    @Instrumented
    public void onClick(@NonNull DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        CountryListCallback.dismissDialog(dialog, which);
    }
}
