/*
 * Looks up the container, checkbox, name, status and arrow views of one payment-method row and
 * stores them in the holder. `unbind` nulls each one and throws if called again.
 */
package com.mm.main.app.adapter.strorefront.setting;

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

public class ChangePaymentMethodRVAdapter$PaymentSelectionViewHolder_ViewBinding implements Unbinder {
    private ChangePaymentMethodRVAdapter.PaymentSelectionViewHolder holder;

    @UiThread
    public ChangePaymentMethodRVAdapter$PaymentSelectionViewHolder_ViewBinding(ChangePaymentMethodRVAdapter.PaymentSelectionViewHolder paymentSelectionViewHolder, View view) {
        this.holder = paymentSelectionViewHolder;
        paymentSelectionViewHolder.parentView = Utils.findRequiredViewAsType(view, R.id.parentView, "field 'parentView'", LinearLayout.class);
        // The checkbox id is read from the uCrop library's resource class, while the others come
        // from the app's own `R`.
        paymentSelectionViewHolder.checkbox = Utils.findRequiredViewAsType(view, com.yalantis.ucrop.R.id.checkbox, "field 'checkbox'", CheckBox.class);
        paymentSelectionViewHolder.txtName = Utils.findRequiredViewAsType(view, R.id.txtName, "field 'txtName'", TextView.class);
        paymentSelectionViewHolder.status = Utils.findRequiredViewAsType(view, R.id.paymentStatus, "field 'status'", TextView.class);
        paymentSelectionViewHolder.arrow = Utils.findRequiredViewAsType(view, R.id.arrow, "field 'arrow'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing `holder` first marks the binding as used. A repeat call sees null and throws
        // `IllegalStateException` instead of silently doing nothing.
        ChangePaymentMethodRVAdapter.PaymentSelectionViewHolder paymentSelectionViewHolder = this.holder;
        if (paymentSelectionViewHolder != null) {
            this.holder = null;
            paymentSelectionViewHolder.parentView = null;
            paymentSelectionViewHolder.checkbox = null;
            paymentSelectionViewHolder.txtName = null;
            paymentSelectionViewHolder.status = null;
            paymentSelectionViewHolder.arrow = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
