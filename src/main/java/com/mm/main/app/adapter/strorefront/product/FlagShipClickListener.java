/*
 * Opens the page for one flagship through the static MerchantBrandAdapter.openFlagShipPage, using
 * the tapped view, after the analytics hooks. The flagship is fixed at construction, so a view
 * showing another flagship needs a new listener.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.FlagShip;

final class FlagShipClickListener implements  View.OnClickListener {

    private final FlagShip flagShip;

    FlagShipClickListener(FlagShip flagShip){
        this.flagShip = flagShip;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackView(view);
        MerchantBrandAdapter.openFlagShipPage(flagShip, view);
    }
}
