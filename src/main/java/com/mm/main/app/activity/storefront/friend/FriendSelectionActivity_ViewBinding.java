/*
 * Connects FriendSelectionActivity to its layout. The constructor looks up searchView by id and
 * fails if it is missing or of the wrong type. unbind clears that field and throws if called a
 * second time.
 */
package com.mm.main.app.activity.storefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class FriendSelectionActivity_ViewBinding implements Unbinder {
    private FriendSelectionActivity target;

    @UiThread
    public FriendSelectionActivity_ViewBinding(FriendSelectionActivity target, View source) {
        this.target = target;

        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FriendSelectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeat call fail at the check above.
        this.target = null;

        target.searchView = null;
    }
}
