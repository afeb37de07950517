/*
 * Focus listener that reports each focus change to VdsAgent, then passes the view, the new focus
 * state and the captured product view holder to the static OMSCancelRVAdapter.onPriceFocusChanged.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ProductFocusChangeListener implements View.OnFocusChangeListener {
    private final OMSCancelRVAdapter.ProductViewHolder viewHolder;

    ProductFocusChangeListener(OMSCancelRVAdapter.ProductViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    @Instrumented
    public void onFocusChange(View view, boolean hasFocus) {
        // Unlike the click listeners, it makes no CodeInjectPluginAgent call, and it runs on both
        // gaining and losing focus.
        VdsAgent.onFocusChange(this, view, hasFocus);
        OMSCancelRVAdapter.onPriceFocusChanged(viewHolder, view, hasFocus);
    }
}
