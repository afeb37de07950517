/*
 * Binds the merchant coupon selection screen for ButterKnife. The constructor looks up seven views
 * from the inflated root and sends confirm-button clicks to btnConfirmClick; unbind releases all
 * of them. Every lookup is required, so the constructor throws if the layout lacks any of these
 * ids or holds a view of another type.
 */
package com.mm.main.app.fragment.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantCouponSelectionFragment_ViewBinding implements Unbinder {
    private MerchantCouponSelectionFragment target;

    /**
     * The confirm button, kept so unbind can detach its listener.
     */
    private View clickView;

    @UiThread
    public MerchantCouponSelectionFragment_ViewBinding(final MerchantCouponSelectionFragment target, View source) {
        this.target = target;

        target.imgMerchant = Utils.findRequiredViewAsType(source, R.id.imgMerchant, "field 'imgMerchant'", ImageView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.viewNoCoupon = Utils.findRequiredViewAsType(source, R.id.viewNoCoupon, "field 'viewNoCoupon'", LinearLayout.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
        // Looked up as a plain View first, so the same reference can take the listener and also be
        // cast for the field.
        clickView = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'btnConfirmClick'");
        target.btnConfirm = Utils.castView(clickView, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        // Debouncing drops rapid repeat taps, so btnConfirmClick does not run twice for one press.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.btnConfirmClick();
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantCouponSelectionFragment target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.imgMerchant = null;
        target.txtMerchantName = null;
        target.recycler = null;
        target.viewNoCoupon = null;
        target.tvError = null;
        target.btnConfirm = null;
        target.txtTitle = null;

        // Removing the listener stops the button from keeping the fragment reachable.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
