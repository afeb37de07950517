/*
 * Connects MySubCouponFragment's views to its fields and wires the sign-in button to
 * onSignInUpClick for ButterKnife; unbind undoes both. Each lookup throws when a required id is
 * missing or the view has the wrong type.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MySubCouponFragment_ViewBinding implements Unbinder {
    private MySubCouponFragment target;

    private View signUpInButton;

    @UiThread
    public MySubCouponFragment_ViewBinding(final MySubCouponFragment target, View source) {
        this.target = target;

        target.imgMerchant = Utils.findRequiredViewAsType(source, R.id.imgMerchant, "field 'imgMerchant'", ImageView.class);
        target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        target.viewNoCoupon = Utils.findRequiredViewAsType(source, R.id.viewNoCoupon, "field 'viewNoCoupon'", LinearLayout.class);
        target.layoutSignUpIn = Utils.findRequiredView(source, R.id.layout_sign_up_in, "field 'layoutSignUpIn'");
        // The button is kept in a field only so that unbind can remove its listener.
        signUpInButton = Utils.findRequiredView(source, R.id.btn_sign_up_in, "method 'onSignInUpClick'");
        // DebouncingOnClickListener drops a tap that follows another too closely, so a quick
        // double tap runs onSignInUpClick once.
        signUpInButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSignInUpClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MySubCouponFragment target = this.target;
        // Unbinding twice throws. The fields and the click listener are cleared so the views no
        // longer refer to the fragment.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgMerchant = null;
        target.txtMerchantName = null;
        target.recycler = null;
        target.viewNoCoupon = null;
        target.layoutSignUpIn = null;

        signUpInButton.setOnClickListener(null);
        signUpInButton = null;
    }
}
