/*
 * Binds the five views of the outfit product holder. The constructor looks each one up by id in
 * the item view and assigns it to the matching holder field, and unbind sets all five fields and
 * its own target to null.
 */
package com.mm.main.app.adapter.strorefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OutfitProductRVAdapter$ProductViewHolder_ViewBinding implements Unbinder {
    private OutfitProductRVAdapter.ProductViewHolder target;

    @UiThread
    public OutfitProductRVAdapter$ProductViewHolder_ViewBinding(OutfitProductRVAdapter.ProductViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the quoted field, if the id is missing from the
        // layout, so a layout without any of these views fails when the holder is created.
        target.ImgProduct = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'ImgProduct'", ImageView.class);
        target.ImgProductBrand = Utils.findRequiredViewAsType(source, R.id.product_brand_image, "field 'ImgProductBrand'", ImageView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'tvProductName'", TextView.class);
        target.retailPrice = Utils.findRequiredViewAsType(source, R.id.retailPrice, "field 'retailPrice'", TextView.class);
        target.salesPrice = Utils.findRequiredViewAsType(source, R.id.salesPrice, "field 'salesPrice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OutfitProductRVAdapter.ProductViewHolder target = this.target;
        // Clearing target before the fields makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ImgProduct = null;
        target.ImgProductBrand = null;
        target.tvProductName = null;
        target.retailPrice = null;
        target.salesPrice = null;
    }
}
