/*
 * Fills and clears the two ButterKnife-bound fields of ViewLoadingPlaceHolder: the constructor
 * looks each view up by id under source and casts it, and unbind sets both back to null.
 */
package com.mm.main.app.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ViewLoadingPlaceHolder_ViewBinding implements Unbinder {
    private ViewLoadingPlaceHolder target;

    @UiThread
    public ViewLoadingPlaceHolder_ViewBinding(ViewLoadingPlaceHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, naming
        // the field in its message.
        target.cliffImageProgressBar = Utils.findRequiredViewAsType(source, R.id.cliff_image_progress_bar, "field 'cliffImageProgressBar'", ProgressBar.class);
        target.llLoadingPlaceHolder = Utils.findRequiredViewAsType(source, R.id.llLoadingPlaceHolder, "field 'llLoadingPlaceHolder'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewLoadingPlaceHolder target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cliffImageProgressBar = null;
        target.llLoadingPlaceHolder = null;
    }
}
