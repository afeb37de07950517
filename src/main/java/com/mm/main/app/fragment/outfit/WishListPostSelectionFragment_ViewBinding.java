/*
 * Looks up WishListPostSelectionFragment's RecyclerView and placeholder layout by id, stores them
 * in its fields, and clears the fields again on unbind.
 */
package com.mm.main.app.fragment.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class WishListPostSelectionFragment_ViewBinding implements Unbinder {
    private WishListPostSelectionFragment target;

    @UiThread
    public WishListPostSelectionFragment_ViewBinding(WishListPostSelectionFragment target, View source) {
        this.target = target;

        // Each lookup requires a view with that id and type under source. The quoted field name is
        // used in the error when the view is missing or has the wrong type.
        target.rvWishList = Utils.findRequiredViewAsType(source, R.id.rvWishList, "field 'rvWishList'", RecyclerView.class);
        target.llPlaceHolder = Utils.findRequiredViewAsType(source, R.id.llPlaceHolder, "field 'llPlaceHolder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WishListPostSelectionFragment target = this.target;
        // Unbinding works only once, because the target is nulled below and a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvWishList = null;
        target.llPlaceHolder = null;
    }
}
