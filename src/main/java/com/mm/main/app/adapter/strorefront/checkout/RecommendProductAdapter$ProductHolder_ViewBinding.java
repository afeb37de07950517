/*
 * Finds the nine views of a recommended-product cell in the source view, assigns each to the
 * matching ProductHolder field, and releases them in unbind. Each lookup goes through
 * Utils.findRequiredViewAsType, so a view that is absent or of another class stops construction
 * with an exception naming the field. unbind nulls every field it set, leaving the holder with no
 * view references.
 */
package com.mm.main.app.adapter.strorefront.checkout;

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

public class RecommendProductAdapter$ProductHolder_ViewBinding implements Unbinder {
    private RecommendProductAdapter.ProductHolder holder;

    @UiThread
    public RecommendProductAdapter$ProductHolder_ViewBinding(RecommendProductAdapter.ProductHolder holder, View source) {
        this.holder = holder;
        holder.ImgProduct = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'ImgProduct'", ImageView.class);
        holder.ImgProductBrand = Utils.findRequiredViewAsType(source, R.id.product_brand_image, "field 'ImgProductBrand'", ImageView.class);
        holder.tvProductName = Utils.findRequiredViewAsType(source, R.id.product_name, "field 'tvProductName'", TextView.class);
        holder.retailPrice = Utils.findRequiredViewAsType(source, R.id.retailPrice, "field 'retailPrice'", TextView.class);
        holder.salesPrice = Utils.findRequiredViewAsType(source, R.id.salesPrice, "field 'salesPrice'", TextView.class);
        holder.tvInvalid = Utils.findRequiredViewAsType(source, R.id.tvInvalid, "field 'tvInvalid'", TextView.class);
        // salesDisplayPrice is looked up as a LinearLayout and rlMainContent below as a
        // RelativeLayout. ProductHolder's constructor uses both right after this binding, so
        // neither may be missing from the layout.
        holder.salesDisplayPrice = Utils.findRequiredViewAsType(source, R.id.salesDisplayPrice, "field 'salesDisplayPrice'", LinearLayout.class);
        holder.productItemLayout = Utils.findRequiredViewAsType(source, R.id.productItemLayout, "field 'productItemLayout'", RelativeLayout.class);
        holder.rlMainContent = Utils.findRequiredViewAsType(source, R.id.rlMainContent, "field 'rlMainContent'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local and nulled before the views are cleared, so a repeated
        // unbind hits the null check and throws.
        RecommendProductAdapter.ProductHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            holder.ImgProduct = null;
            holder.ImgProductBrand = null;
            holder.tvProductName = null;
            holder.retailPrice = null;
            holder.salesPrice = null;
            holder.tvInvalid = null;
            holder.salesDisplayPrice = null;
            holder.productItemLayout = null;
            holder.rlMainContent = null;
        }
    }
}
