/*
 * Popup-menu handler. It reports the selected item to the GrowingIO agent, asks
 * PostAdapter.onMenuItemClick to act on the captured post, and returns the adapter's answer.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.schema.Post;

final class StorefrontPostMenuClickListener implements PopupMenu.OnMenuItemClickListener {

    private final PostAdapter adapter;
    private final Post post;

    StorefrontPostMenuClickListener(PostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        // The result is both reported to VdsAgent and returned. Under PopupMenu's contract, true
        // tells the menu the item was consumed. Unlike the view listeners, there is no
        // CodeInjectPluginAgent call here.
        boolean handled = this.adapter.onMenuItemClick(this.post, item);
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }

}
