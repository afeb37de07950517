/*
 * Routes a click to WishListImageRVAdapter.notifyItemClick with the row position and CartRow
 * stored when the listener was built, plus the clicked view.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartRow;

final class WishListImageClickListener implements View.OnClickListener {
    private final WishListImageRVAdapter adapter;
    /**
     * Position as captured at construction; it is never re-read from the view, so it stays
     * whatever index the creator passed.
     */
    private final int position;
    private final CartRow cartRow;

    WishListImageClickListener(WishListImageRVAdapter adapter, int position, CartRow cartRow) {
        this.adapter = adapter;
        this.position = position;
        this.cartRow = cartRow;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);CodeInjectPluginAgent.trackView(view);
        adapter.notifyItemClick(position, cartRow, view);
    }
}
