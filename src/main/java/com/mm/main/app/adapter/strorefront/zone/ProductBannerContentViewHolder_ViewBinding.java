/*
 * Assigns the holder's six view fields from the item view and clears them again on unbind. The
 * constructor is reached through ButterKnife.bind in the holder's constructor and looks up each
 * view by id and expected type. unbind sets the same fields to null and drops the target, so a
 * second unbind throws.
 */
package com.mm.main.app.adapter.strorefront.zone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductBannerContentViewHolder_ViewBinding implements Unbinder {
    private ProductBannerContentViewHolder target;

    @UiThread
    public ProductBannerContentViewHolder_ViewBinding(ProductBannerContentViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is absent or the
        // view has a different type, so the item layout must contain all six ids.
        target.imgProduct = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'imgProduct'", ImageView.class);
        target.productName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'productName'", TextView.class);
        target.salesPrice = Utils.findRequiredViewAsType(source, R.id.salesPrice, "field 'salesPrice'", TextView.class);
        target.retailPrice = Utils.findRequiredViewAsType(source, R.id.retailPrice, "field 'retailPrice'", TextView.class);
        target.salesDisplayPrice = Utils.findRequiredViewAsType(source, R.id.salesDisplayPrice, "field 'salesDisplayPrice'", LinearLayout.class);
        target.productItemLayout = Utils.findRequiredViewAsType(source, R.id.productItemLayout, "field 'productItemLayout'", RelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ProductBannerContentViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null first makes any repeated unbind hit the IllegalStateException
        // above.
        this.target = null;

        target.imgProduct = null;
        target.productName = null;
        target.salesPrice = null;
        target.retailPrice = null;
        target.salesDisplayPrice = null;
        target.productItemLayout = null;
    }
}
