/*
 * Forwards a tap on a country-code row to its adapter. Each listener holds the adapter, that row's
 * Country and its view holder. A click is reported to VdsAgent and CodeInjectPluginAgent, then
 * passed to adapter.onItemClicked together with the tapped view.
 */
package com.mm.main.app.activity.storefront.signup;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.Country;

final class CountryCodeClickListener implements View.OnClickListener {
    /**
     * Bound once per row when the listener is built, so each click reports the country it was made
     * for.
     */
    private final CountryCodeAdapter adapter;
    private final Country country;
    private final CountryCodeAdapter.CountryCodeHolder holder;

    CountryCodeClickListener(CountryCodeAdapter adapter, Country country, CountryCodeAdapter.CountryCodeHolder holder) {
        this.adapter = adapter;
        this.country = country;
        this.holder = holder;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        adapter.onItemClicked(country, holder, v);
    }
}
