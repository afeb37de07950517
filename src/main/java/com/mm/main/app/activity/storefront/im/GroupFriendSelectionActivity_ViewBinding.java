/*
 * Binds the searchView and recycler fields of a GroupFriendSelectionActivity to required views in
 * a source view, and sets them back to null on unbind. Both ids must be in the layout when the
 * binding is built. Unbind may run only once, since the target reference is cleared.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class GroupFriendSelectionActivity_ViewBinding implements Unbinder {
    private GroupFriendSelectionActivity target;

    @UiThread
    public GroupFriendSelectionActivity_ViewBinding(GroupFriendSelectionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type, so a
        // bad layout fails here and not later.
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupFriendSelectionActivity target = this.target;
        // A second unbind finds the target already cleared and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchView = null;
        target.recycler = null;
    }
}
