/*
 * Ties an OrderShipment to a view so that a click reaches ChatRvAdapter.onShipmentClick with that
 * shipment and the clicked view.
 */
package com.mm.main.app.activity.storefront.im;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.schema.OrderShipment;

final class OrderShipmentClickListener implements View.OnClickListener {
    private final ChatRvAdapter adapter;
    private final OrderShipment shipment;

    OrderShipmentClickListener(final ChatRvAdapter adapter, final OrderShipment shipment) {
        this.adapter = adapter;
        this.shipment = shipment;
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        // Agent hooks are notified before the adapter call, so they have seen the click even if
        // handling the shipment throws.
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClicked(v);
        adapter.onShipmentClick(shipment, v);
    }
}
