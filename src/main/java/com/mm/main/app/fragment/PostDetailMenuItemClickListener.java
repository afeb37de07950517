/*
 * Routes a PopupMenu item click to PostDetailFragment.onPostMenuItemSelected and returns its
 * boolean, reporting the item to VdsAgent before the call and the result after it.
 */
package com.mm.main.app.fragment;

import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

final class PostDetailMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    private final PostDetailFragment owner;

     PostDetailMenuItemClickListener(PostDetailFragment container) {
        this.owner = container;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        boolean result = this.owner.onPostMenuItemSelected(item);
        // The handler's result is reported before it is returned; under the PopupMenu contract,
        // true means the click was consumed.
        VdsAgent.handleClickResult(new Boolean(result));
        return result;
    }
}
