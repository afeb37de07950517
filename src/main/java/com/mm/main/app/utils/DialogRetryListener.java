/*
 * Handles the retry button of CountryListCallback's failure dialog. It reports the click to
 * VdsAgent and CodeInjectPluginAgent, then asks the owning callback to fetch countries again for
 * the same CountryCallback that was captured when the dialog was built.
 */
package com.mm.main.app.utils;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;

final class DialogRetryListener implements DialogInterface.OnClickListener {
    private final CountryListCallback owner;
    @Nullable
    private final AddressDataLoader.CountryCallback countryCallback;

    DialogRetryListener(CountryListCallback owner, @Nullable AddressDataLoader.CountryCallback countryCallback) {
        this.owner = owner;
        this.countryCallback = countryCallback;
    }

    @Override
    @Instrumented
    public void onClick(@NonNull DialogInterface dialog, int which) {
        VdsAgent.onClick(this, dialog, which);
        CodeInjectPluginAgent.onClick(this, dialog, which);
        owner.retryCountries(countryCallback, dialog, which);
    }
}
