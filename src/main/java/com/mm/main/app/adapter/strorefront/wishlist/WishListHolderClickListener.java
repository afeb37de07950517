/*
 * Routes a click to WishListRVAdapter.onAddToCartClick, handing over the view holder and CartRow
 * captured at construction together with the clicked view.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartRow;

final class WishListHolderClickListener implements View.OnClickListener {
    private final WishListRVAdapter adapter;
    private final WishListRVAdapter.WishlistItemViewHolder holder;
    private final CartRow cartRow;

    WishListHolderClickListener(WishListRVAdapter adapter, WishListRVAdapter.WishlistItemViewHolder holder, CartRow cartRow) {
        this.adapter = adapter;
        this.holder = holder;
        this.cartRow = cartRow;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Both tracking agents see the click first, so it is recorded even if the adapter handler
        // then throws.
        VdsAgent.onClick(this,view);CodeInjectPluginAgent.trackView(view);
        adapter.onAddToCartClick(holder, cartRow, view);
    }
}
