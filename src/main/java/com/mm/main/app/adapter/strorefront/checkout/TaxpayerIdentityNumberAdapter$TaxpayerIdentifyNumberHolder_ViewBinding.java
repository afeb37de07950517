/*
 * Connects the six views of a taxpayer option row to TaxpayerIdentifyNumberHolder and later
 * disconnects them. Every lookup is required and type-checked by Utils.findRequiredViewAsType, so
 * the layout must provide each id with the listed class or construction throws. unbind nulls its
 * own holder reference first, which makes a second unbind throw IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class TaxpayerIdentityNumberAdapter$TaxpayerIdentifyNumberHolder_ViewBinding implements Unbinder {
    private TaxpayerIdentityNumberAdapter.TaxpayerIdentifyNumberHolder holder;

    @UiThread
    public TaxpayerIdentityNumberAdapter$TaxpayerIdentifyNumberHolder_ViewBinding(TaxpayerIdentityNumberAdapter.TaxpayerIdentifyNumberHolder holder, View source) {
        this.holder = holder;
        holder.llRootView = Utils.findRequiredViewAsType(source, R.id.llRootView, "field 'llRootView'", LinearLayout.class);
        holder.cbSelected = Utils.findRequiredViewAsType(source, R.id.cbSelected, "field 'cbSelected'", CheckBox.class);
        holder.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        // The adapter casts llTaxInput's layout params to LinearLayout.LayoutParams, so in the row
        // layout this view's parent must be a LinearLayout. llRootView above is the view that
        // receives the option click listener.
        holder.llTaxInput = Utils.findRequiredViewAsType(source, R.id.llTaxInput, "field 'llTaxInput'", LinearLayout.class);
        holder.etTaxName = Utils.findRequiredViewAsType(source, R.id.etTaxName, "field 'etTaxName'", EditText.class);
        holder.etTaxIdentityNumber = Utils.findRequiredViewAsType(source, R.id.etTaxIdentityNumber, "field 'etTaxIdentityNumber'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaxpayerIdentityNumberAdapter.TaxpayerIdentifyNumberHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.llRootView = null;
            holder.cbSelected = null;
            holder.tvTitle = null;
            holder.llTaxInput = null;
            holder.etTaxName = null;
            holder.etTaxIdentityNumber = null;
        }
    }
}
