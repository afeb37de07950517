/*
 * Binds the merchant coupon list screen for ButterKnife: the constructor fills the merchant image,
 * name, list and empty-view fields from the inflated root, and unbind clears them once. No click
 * handlers are bound here.
 */
package com.mm.main.app.fragment.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantCouponsListFragment_ViewBinding implements Unbinder {
    private MerchantCouponsListFragment target;

    @UiThread
    public MerchantCouponsListFragment_ViewBinding(MerchantCouponsListFragment target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a wrong view type makes the constructor throw.
        target.imgMerchant = Utils.findRequiredViewAsType(source, R.id.imgMerchant, "field 'imgMerchant'", ImageView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.viewNoCoupon = Utils.findRequiredViewAsType(source, R.id.viewNoCoupon, "field 'viewNoCoupon'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantCouponsListFragment target = this.target;
        // Throws on a second unbind, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.imgMerchant = null;
        target.txtMerchantName = null;
        // recycler may already be null from onDestroyView; setting it to null again has no effect.
        target.recycler = null;
        target.viewNoCoupon = null;
    }
}
