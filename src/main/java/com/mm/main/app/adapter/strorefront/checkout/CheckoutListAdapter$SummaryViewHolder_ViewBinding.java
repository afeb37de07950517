/*
 * Binds nine views of the checkout summary row to the fields of
 * CheckoutListAdapter.SummaryViewHolder and clears them in unbind. The constructor runs once per
 * holder and looks up each view by id in the given source view. unbind may run once, after which
 * the holder's fields are null and the binding is spent.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import com.mm.main.app.view.MMPriceView;
import com.mm.storefront.app.R;

public class CheckoutListAdapter$SummaryViewHolder_ViewBinding implements Unbinder {
    private CheckoutListAdapter.SummaryViewHolder target;

    @UiThread
    public CheckoutListAdapter$SummaryViewHolder_ViewBinding(CheckoutListAdapter.SummaryViewHolder target, View source) {
        this.target = target;

        target.productImageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productImageView'", ImageView.class);
        target.textViewSkuName = Utils.findRequiredViewAsType(source, R.id.textViewSkuName, "field 'textViewSkuName'", TextView.class);
        // viewPrices must be an MMPriceView at that id, and the type check throws when the view
        // there is of another class.
        target.viewPrices = Utils.findRequiredViewAsType(source, R.id.viewPrices, "field 'viewPrices'", MMPriceView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkbox_item, "field 'checkBox'", CheckBox.class);
        // grayEffect comes from the upper separator id and is kept as a plain View, so no type is
        // checked.
        target.grayEffect = Utils.findRequiredView(source, R.id.checkout_summary_upper_separator, "field 'grayEffect'");
        target.txvStyleStatus = Utils.findRequiredViewAsType(source, R.id.txvStyleStatus, "field 'txvStyleStatus'", TextView.class);
        target.llStatusLayout = Utils.findRequiredViewAsType(source, R.id.llStatusLayout, "field 'llStatusLayout'", LinearLayout.class);
        target.textViewBrandName = Utils.findRequiredViewAsType(source, R.id.textViewBrandName, "field 'textViewBrandName'", TextView.class);
        target.rlProductInfo = Utils.findRequiredViewAsType(source, R.id.rlProductInfo, "field 'rlProductInfo'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckoutListAdapter.SummaryViewHolder target = this.target;
        // Throwing here marks a repeated unbind. Since target is cleared next, the first call is
        // the only one that gets past this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productImageView = null;
        target.textViewSkuName = null;
        target.viewPrices = null;
        target.checkBox = null;
        target.grayEffect = null;
        target.txvStyleStatus = null;
        target.llStatusLayout = null;
        target.textViewBrandName = null;
        target.rlProductInfo = null;
    }
}
