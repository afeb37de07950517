/*
 * Binds the three fields of a CheckoutListAdapter.PaymentViewHolder to views found by id in a
 * source view, and unbind clears them once.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;

import butterknife.internal.Utils;

public class CheckoutListAdapter$PaymentViewHolder_ViewBinding implements Unbinder {
    private CheckoutListAdapter.PaymentViewHolder target;

    @UiThread
    public CheckoutListAdapter$PaymentViewHolder_ViewBinding(CheckoutListAdapter.PaymentViewHolder target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        // These two ids name the app's R class in full, since the R imported here is
        // butterknife.R.
        target.value = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.value, "field 'value'", TextView.class);
        target.imgArrow = Utils.findRequiredViewAsType(source, com.mm.storefront.app.R.id.imgArrow, "field 'imgArrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutListAdapter.PaymentViewHolder target = this.target;
        // Only the first unbind succeeds; later calls throw because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.value = null;
        target.imgArrow = null;
    }
}
