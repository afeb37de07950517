/*
 * Routes a click to WishListSelectionRVAdapter.onItemClick, which, if a SelectionListener is set,
 * copies the row's images onto its SKU and reports position and row.
 */
package com.mm.main.app.adapter.strorefront.wishlist;

import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.checkout.CartRow;

final class WishListSelectionClickListener implements View.OnClickListener {
    private final WishListSelectionRVAdapter adapter;
    private final CartRow cartRow;
    /**
     * Index at bind time; bindItem builds a new listener on each bind, so a rebind refreshes it.
     */
    private final int position;

    WishListSelectionClickListener(WishListSelectionRVAdapter adapter,CartRow cartRow, int position){
        this.adapter = adapter;
        this.cartRow = cartRow;
        this.position = position;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this,view);CodeInjectPluginAgent.trackView(view);
        adapter.onItemClick(cartRow,position, view);
    }
}
