/*
 * Binds ImSearchUserFragment to its view. The constructor fills the recycler, search bar and
 * no-data fields by id, and each lookup throws if the view is missing or of the wrong type. It
 * also makes btnBack call target.onClick through a debouncing listener. unbind clears the three
 * fields and that listener, and throws if the bindings were already cleared.
 */
package com.mm.main.app.activity.storefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class ImSearchUserFragment_ViewBinding implements Unbinder {
    private ImSearchUserFragment target;

    /**
     * Kept so unbind can detach the back button's listener, since the fragment has no field for
     * this view.
     */
    private View btnBackView;

    @UiThread
    public ImSearchUserFragment_ViewBinding(final ImSearchUserFragment target, View source) {
        this.target = target;

        target.recyclerFriends = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerFriends'", RecyclerView.class);
        target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
        target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txtNoData, "field 'txtNoData'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btnBack, "method 'onClick'");
        btnBackView = view;
        // The debouncing listener drops repeat clicks that come too close together, so a double
        // tap gives one back press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ImSearchUserFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes a second unbind fail at the check above.
        this.target = null;

        target.recyclerFriends = null;
        target.searchView = null;
        target.txtNoData = null;

        btnBackView.setOnClickListener(null);
        btnBackView = null;
    }
}
