/*
 * Looks up the four views of a payment row in the source view, stores them on the holder, and
 * detaches them again in unbind. Utils.findRequiredViewAsType throws during construction if a view
 * is missing or has the wrong type. unbind clears its own holder reference first, so a second call
 * throws instead of passing silently.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PaymentSelectionRVAdapter$PaymentSelectionViewHolder_ViewBinding implements Unbinder {
    private PaymentSelectionRVAdapter.PaymentSelectionViewHolder holder;

    @UiThread
    public PaymentSelectionRVAdapter$PaymentSelectionViewHolder_ViewBinding(PaymentSelectionRVAdapter.PaymentSelectionViewHolder holder, View source) {
        this.holder = holder;
        holder.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", LinearLayout.class);
        // The checkbox id comes from com.yalantis.ucrop.R rather than the app's R, so the row
        // layout must contain a view with that library id or construction fails.
        holder.checkbox = Utils.findRequiredViewAsType(source, com.yalantis.ucrop.R.id.checkbox, "field 'checkbox'", CheckBox.class);
        holder.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
        holder.imgPayment = Utils.findRequiredViewAsType(source, R.id.imgPayment, "field 'imgPayment'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PaymentSelectionRVAdapter.PaymentSelectionViewHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.parentView = null;
            holder.checkbox = null;
            holder.txtName = null;
            holder.imgPayment = null;
        }
    }
}
