/*
 * Popup-menu handler. It reports the selected item to the GrowingIO agent, asks
 * PostFeedAdapter.onPopupItemSelected to act on the captured post, and returns the adapter's
 * answer.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.schema.Post;

final class PostItemMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    private final PostFeedAdapter adapter;
    private final Post post;

    PostItemMenuClickListener(PostFeedAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        // The adapter's result is both reported to VdsAgent and returned. Under PopupMenu's
        // contract, true tells the menu the item was consumed. Unlike the view listeners, there is
        // no CodeInjectPluginAgent call here.
        boolean handled = this.adapter.onPopupItemSelected(this.post, item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

}
