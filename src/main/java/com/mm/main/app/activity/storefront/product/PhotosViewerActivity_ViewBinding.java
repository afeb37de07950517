/*
 * Looks up the four views PhotosViewerActivity needs from a source view and assigns them to its
 * fields, failing if any id is missing or has the wrong type. unbind clears them again and may run
 * only once.
 */
package com.mm.main.app.activity.storefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.library.swipeback.SwipeBackLayout;
import com.mm.storefront.app.R;

public class PhotosViewerActivity_ViewBinding implements Unbinder {
    private PhotosViewerActivity target;

    @UiThread
    public PhotosViewerActivity_ViewBinding(PhotosViewerActivity target, View source) {
        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
        target.llIndicator = Utils.findRequiredViewAsType(source, R.id.llIndicator, "field 'llIndicator'", LinearLayout.class);
        target.swipeBack = Utils.findRequiredViewAsType(source, R.id.swipe_back, "field 'swipeBack'", SwipeBackLayout.class);
        target.viewBackground = Utils.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is set to null first, so a second unbind throws instead of clearing the fields
        // twice.
        PhotosViewerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pager = null;
        target.llIndicator = null;
        target.swipeBack = null;
        target.viewBackground = null;
    }
}
