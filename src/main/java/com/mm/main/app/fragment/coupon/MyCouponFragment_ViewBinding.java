/*
 * Connects the views in MyCouponFragment's layout to its fields for ButterKnife and clears them
 * again on unbind. Each lookup throws if the id is missing or the view has the wrong type.
 */
package com.mm.main.app.fragment.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class MyCouponFragment_ViewBinding implements Unbinder {
    private MyCouponFragment target;

    @UiThread
    public MyCouponFragment_ViewBinding(MyCouponFragment target, View source) {
        this.target = target;

        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
        target.btnBack = Utils.findRequiredView(source, R.id.back_layout, "field 'btnBack'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCouponFragment target = this.target;
        // A second unbind throws instead of quietly doing nothing; the target reference is dropped
        // before its fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabs = null;
        target.viewpager = null;
        target.btnBack = null;
    }
}
