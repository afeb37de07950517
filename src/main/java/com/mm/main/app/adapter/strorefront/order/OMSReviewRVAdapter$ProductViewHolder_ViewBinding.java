/*
 * Looks up every view a product review row needs (product details, rating, remark editor and the
 * photo controls), assigns each to the matching holder field, and clears them all on unbind. The
 * holder's constructor runs this through ButterKnife.bind before it touches photoPager, so the
 * pager field is already filled at that point.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSReviewRVAdapter$ProductViewHolder_ViewBinding implements Unbinder {
  private OMSReviewRVAdapter.ProductViewHolder target;

  @UiThread
  public OMSReviewRVAdapter$ProductViewHolder_ViewBinding(OMSReviewRVAdapter.ProductViewHolder target,
      View source) {
    this.target = target;

    // Every lookup throws if its id is missing from the layout or the view is of a different type,
    // so a layout lacking any of these ten views fails as soon as the holder is created.
    target.productImage = Utils.findRequiredViewAsType(source, R.id.shopping_cart_image, "field 'productImage'", ImageView.class);
    target.productNameTv = Utils.findRequiredViewAsType(source, R.id.shopping_cart_product_name, "field 'productNameTv'", TextView.class);
    target.productColorTv = Utils.findRequiredViewAsType(source, R.id.shopping_cart_color, "field 'productColorTv'", TextView.class);
    target.productPriceTv = Utils.findRequiredViewAsType(source, R.id.product_price_txt, "field 'productPriceTv'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.reviewRatingBar, "field 'ratingBar'", RatingBar.class);
    target.reviewDesEt = Utils.findRequiredViewAsType(source, R.id.reviewDesEt, "field 'reviewDesEt'", EditText.class);
    // photoPage is looked up as a support ViewPager; the holder replaces this view's id
    // afterwards, which does not affect the binding because the lookup has already happened.
    target.photoPager = Utils.findRequiredViewAsType(source, R.id.photoPage, "field 'photoPager'", ViewPager.class);
    target.btnPhoto = Utils.findRequiredViewAsType(source, R.id.buttonPhoto, "field 'btnPhoto'", ImageView.class);
    target.photoLL = Utils.findRequiredViewAsType(source, R.id.photoLL, "field 'photoLL'", LinearLayout.class);
    target.omsReviewPhotoLL = Utils.findRequiredViewAsType(source, R.id.omsReviewPhotoLL, "field 'omsReviewPhotoLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSReviewRVAdapter.ProductViewHolder target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productImage = null;
    target.productNameTv = null;
    target.productColorTv = null;
    target.productPriceTv = null;
    target.ratingBar = null;
    target.reviewDesEt = null;
    target.photoPager = null;
    target.btnPhoto = null;
    target.photoLL = null;
    target.omsReviewPhotoLL = null;
  }
}
