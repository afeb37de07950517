/*
 * Butter Knife binding for the fragment. The constructor finds the required viewpager view in the
 * source view and assigns it to the target, and unbind clears that field.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class BaseLandingSearchCriteriaFragment_ViewBinding implements Unbinder {
    private BaseLandingSearchCriteriaFragment target;

    @UiThread
    public BaseLandingSearchCriteriaFragment_ViewBinding(BaseLandingSearchCriteriaFragment target, View source) {
        this.target = target;
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseLandingSearchCriteriaFragment target = this.target;
        // A second unbind throws, because the target is nulled below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Drops both references so the binding and the fragment stop pointing at the view.
        this.target = null;
        target.viewpager = null;
    }
}
