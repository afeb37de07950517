/*
 * Connects a CheckoutListAdapter.MerchantViewHolder to the views in its item layout. The
 * constructor fills four fields by id, and unbind sets them back to null, after which the binding
 * cannot be used again.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.mm.storefront.app.R;

public class CheckoutListAdapter$MerchantViewHolder_ViewBinding implements Unbinder {
    private CheckoutListAdapter.MerchantViewHolder target;

    @UiThread
    public CheckoutListAdapter$MerchantViewHolder_ViewBinding(CheckoutListAdapter.MerchantViewHolder target, View source) {
        this.target = target;

        target.imageView = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image_brand, "field 'imageView'", ImageView.class);
        target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
        // grayEffect is a plain View, so it is looked up without a type check.
        target.grayEffect = Utils.findRequiredView(source, R.id.gray_effect, "field 'grayEffect'");
        target.btnCoupon = Utils.findRequiredViewAsType(source, R.id.btnCollectCoupon, "field 'btnCoupon'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutListAdapter.MerchantViewHolder target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields nulled, the holder no longer refers to the item's views.
        target.imageView = null;
        target.textViewDesc = null;
        target.grayEffect = null;
        target.btnCoupon = null;
    }
}
