/*
 * Fills a review row holder's icon, label and rating bar from its inflated view, and on unbind
 * clears all three along with the stored target so the holder stops pointing at those views.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSReviewRVAdapter$MerchantReviewViewHolder_ViewBinding implements Unbinder {
  private OMSReviewRVAdapter.MerchantReviewViewHolder target;

  @UiThread
  public OMSReviewRVAdapter$MerchantReviewViewHolder_ViewBinding(OMSReviewRVAdapter.MerchantReviewViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent or the view has another type, so the row layout must
    // contain all three.
    target.merchantIcon = Utils.findRequiredViewAsType(source, R.id.rating_item_icon, "field 'merchantIcon'", ImageView.class);
    target.ratingItemTxt = Utils.findRequiredViewAsType(source, R.id.rating_item_txt, "field 'ratingItemTxt'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.reviewItemRatingBar, "field 'ratingBar'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSReviewRVAdapter.MerchantReviewViewHolder target = this.target;
    // Unbinding twice is an error: the first call nulls target, the second finds it null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.merchantIcon = null;
    target.ratingItemTxt = null;
    target.ratingBar = null;
  }
}
