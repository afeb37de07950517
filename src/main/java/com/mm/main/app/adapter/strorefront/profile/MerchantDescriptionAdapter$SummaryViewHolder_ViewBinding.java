/*
 * Binds the three rating text views of a merchant summary row to their ids in the row layout, and
 * clears them on unbind. Each lookup throws if the id is missing or the view is not a TextView.
 * Unbind may be called at most once, since the second call finds no target.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantDescriptionAdapter$SummaryViewHolder_ViewBinding implements Unbinder {

    /**
     * Set to null by the first unbind, which lets the check below reject a repeat call.
     */
    private MerchantDescriptionAdapter.SummaryViewHolder target;

    @UiThread
    public MerchantDescriptionAdapter$SummaryViewHolder_ViewBinding(MerchantDescriptionAdapter.SummaryViewHolder target, View source) {
        this.target = target;

        target.tvProductScore = Utils.findRequiredViewAsType(source, R.id.tvProductScore, "field 'tvProductScore'", TextView.class);
        target.tvCustomerServiceScore = Utils.findRequiredViewAsType(source, R.id.tvCustomerServiceScore, "field 'tvCustomerServiceScore'", TextView.class);
        target.tvShipmentRating = Utils.findRequiredViewAsType(source, R.id.tvShipmentRating, "field 'tvShipmentRating'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MerchantDescriptionAdapter.SummaryViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProductScore = null;
        target.tvCustomerServiceScore = null;
        target.tvShipmentRating = null;
    }
}
