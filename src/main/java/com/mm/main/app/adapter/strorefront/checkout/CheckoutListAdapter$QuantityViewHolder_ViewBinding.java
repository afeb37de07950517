/*
 * Fills the quantity row holder's increase button, decrease control and quantity field by id.
 * unbind clears them and throws if it is called after the bindings are gone.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.mm.storefront.app.R;

public class CheckoutListAdapter$QuantityViewHolder_ViewBinding implements Unbinder {
    private CheckoutListAdapter.QuantityViewHolder target;

    @UiThread
    public CheckoutListAdapter$QuantityViewHolder_ViewBinding(CheckoutListAdapter.QuantityViewHolder target, View source) {
        this.target = target;

        target.btnIncrease = Utils.findRequiredViewAsType(source, R.id.btnIncrease, "field 'btnIncrease'", Button.class);
        // btnDecrease is looked up as a LinearLayout to match its field type, so a view of any
        // other class at this id would make the lookup throw.
        target.btnDecrease = Utils.findRequiredViewAsType(source, R.id.btnDecrease, "field 'btnDecrease'", LinearLayout.class);
        target.editTextQuantity = Utils.findRequiredViewAsType(source, R.id.editTextQuantity, "field 'editTextQuantity'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutListAdapter.QuantityViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With the fields null, the holder no longer refers to the item's views.
        target.btnIncrease = null;
        target.btnDecrease = null;
        target.editTextQuantity = null;
    }
}
