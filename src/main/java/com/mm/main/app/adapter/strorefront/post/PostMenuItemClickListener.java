/*
 * Handles picks from a popup menu for one post. It reports the pick to the GrowingIO agent and
 * lets the curator post adapter decide whether it handled the item. It then reports that result
 * and returns it to PopupMenu.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.schema.Post;

final class PostMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final CuratorPostAdapter adapter;
    private final Post               post;

    PostMenuItemClickListener(CuratorPostAdapter adapter, Post post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem menuItem) {
        VdsAgent.onMenuItemClick(this, menuItem);
        // Per PopupMenu's contract, true marks the item as consumed and false leaves it unhandled.
        boolean handled = adapter.onMenuItemClick(post, menuItem);
        // report the handling result to the analytics agent
        VdsAgent.handleClickResult(new Boolean(handled));
        return handled;
    }
}
