/*
 * Fills the merchant header holder's brand image, title and text fields from the inflated row, and
 * clears them together with the target on unbind.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSReviewRVAdapter$MerchantViewHolder_ViewBinding implements Unbinder {
  private OMSReviewRVAdapter.MerchantViewHolder target;

  @UiThread
  public OMSReviewRVAdapter$MerchantViewHolder_ViewBinding(OMSReviewRVAdapter.MerchantViewHolder target,
      View source) {
    this.target = target;

    // Lookups throw on a missing id or a view of the wrong type, so the inflated layout must
    // provide all three views.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.oms_review_brand_image, "field 'imageView'", ImageView.class);
    target.reviewBrandTitle = Utils.findRequiredViewAsType(source, R.id.review_brand_title, "field 'reviewBrandTitle'", TextView.class);
    target.reviewBrandTxt = Utils.findRequiredViewAsType(source, R.id.review_brand_text, "field 'reviewBrandTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSReviewRVAdapter.MerchantViewHolder target = this.target;
    // Nulling target before clearing the fields makes any later unbind call throw instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.reviewBrandTitle = null;
    target.reviewBrandTxt = null;
  }
}
