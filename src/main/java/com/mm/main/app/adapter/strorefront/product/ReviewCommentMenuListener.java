/*
 * Forwards a chosen popup menu item, together with the menu itself, to the review comment holder's
 * onMenuItemClick. The holder's result is reported to the instrumentation agent and then returned,
 * so the popup treats the item as handled exactly when the holder says so.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class ReviewCommentMenuListener implements PopupMenu.OnMenuItemClickListener{
    private final ProductReviewListRvAdapter.ViewHolderComment viewHolder;
    private final PopupMenu popupMenu;

    ReviewCommentMenuListener(ProductReviewListRvAdapter.ViewHolderComment viewHolder, PopupMenu popupMenu) {
        this.viewHolder = viewHolder;
        this.popupMenu = popupMenu;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        boolean handled = viewHolder.onMenuItemClick(popupMenu, item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
