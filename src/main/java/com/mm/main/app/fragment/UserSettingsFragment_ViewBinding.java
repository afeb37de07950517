/*
 * Connects UserSettingsFragment to its layout. The constructor finds R.id.listView in the source
 * view and stores it as a RecyclerView in the fragment's recyclerView field, throwing if it is
 * missing; unbind clears that field again.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UserSettingsFragment_ViewBinding implements Unbinder {
    private UserSettingsFragment target;

    @UiThread
    public UserSettingsFragment_ViewBinding(UserSettingsFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserSettingsFragment target = this.target;
        // Nulling target on the first unbind makes any second call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
