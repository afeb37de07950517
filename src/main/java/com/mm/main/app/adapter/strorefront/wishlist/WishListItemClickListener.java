/*
 * Routes a click to WishListRVAdapter.onCheckoutClick with the CartRow stored at construction and
 * the clicked view, after the tracking agents have seen it.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartRow;

final class WishListItemClickListener implements View.OnClickListener {
    private final WishListRVAdapter adapter;
    /**
     * Final, so each instance stays tied to a single row.
     */
    private final CartRow cartRow;

    WishListItemClickListener(WishListRVAdapter adapter, CartRow cartRow) {
        this.adapter = adapter;
        this.cartRow = cartRow;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);CodeInjectPluginAgent.trackView(view);
        adapter.onCheckoutClick(cartRow, view);
    }
}
