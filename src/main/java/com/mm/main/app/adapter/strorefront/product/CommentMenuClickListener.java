/*
 * Handles a choice in a comment's popup menu by asking the holder's onReportMenuItemClick, passing
 * the menu as well. It returns that answer so PopupMenu knows whether the item was consumed.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class CommentMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    private final ProductDetailRvAdapter.ViewHolderComment holder;
    private final PopupMenu popupMenu;

    CommentMenuClickListener(ProductDetailRvAdapter.ViewHolderComment holder, PopupMenu popupMenu){
        this.holder = holder;
        this.popupMenu = popupMenu;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        boolean handled = holder.onReportMenuItemClick(popupMenu, item);
        // The result is boxed only for the analytics hook; the same primitive value is returned to
        // PopupMenu.
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
