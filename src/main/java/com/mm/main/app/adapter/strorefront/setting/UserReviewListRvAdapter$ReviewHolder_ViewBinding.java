/*
 * Binds the views of one review row to the fields of a UserReviewListRvAdapter.ReviewHolder and
 * clears them again. The constructor looks up each view by its id inside source and stores it on
 * the holder, and unbind nulls those same fields and drops the holder. The object is single use,
 * so a second unbind is refused. It is created through ButterKnife.bind in the ReviewHolder
 * constructor, on the UI thread.
 */
package com.mm.main.app.adapter.strorefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UserReviewListRvAdapter$ReviewHolder_ViewBinding implements Unbinder {
  private UserReviewListRvAdapter.ReviewHolder target;

  @UiThread
  public UserReviewListRvAdapter$ReviewHolder_ViewBinding(UserReviewListRvAdapter.ReviewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent from source or the view is not of the given class, so a layout missing any of these
    // ids fails here rather than later with a null field.
    target.imgProductImage = Utils.findRequiredViewAsType(source, R.id.imgProductImage, "field 'imgProductImage'", ImageView.class);
    target.txvProductName = Utils.findRequiredViewAsType(source, R.id.txvProductName, "field 'txvProductName'", TextView.class);
    target.txvProductColor = Utils.findRequiredViewAsType(source, R.id.txvProductColor, "field 'txvProductColor'", TextView.class);
    target.txvProductSize = Utils.findRequiredViewAsType(source, R.id.txvProductSize, "field 'txvProductSize'", TextView.class);
    target.avgRatingBar = Utils.findRequiredViewAsType(source, R.id.avgRatingBar, "field 'avgRatingBar'", RatingBar.class);
    target.txvReview = Utils.findRequiredViewAsType(source, R.id.txvReview, "field 'txvReview'", TextView.class);
    target.txvReviewDate = Utils.findRequiredViewAsType(source, R.id.txvReviewDate, "field 'txvReviewDate'", TextView.class);
    target.llImageContainer = Utils.findRequiredViewAsType(source, R.id.llImageContainer, "field 'llImageContainer'", LinearLayout.class);
    target.imageReview1 = Utils.findRequiredViewAsType(source, R.id.imageReview1, "field 'imageReview1'", ImageView.class);
    target.imageReview2 = Utils.findRequiredViewAsType(source, R.id.imageReview2, "field 'imageReview2'", ImageView.class);
    target.imageReview3 = Utils.findRequiredViewAsType(source, R.id.imageReview3, "field 'imageReview3'", ImageView.class);
    target.txvMerchantReply = Utils.findRequiredViewAsType(source, R.id.txvMerchantReply, "field 'txvMerchantReply'", TextView.class);
    // vProductLayout is a plain View on the holder, so it needs no type check and uses
    // findRequiredView.
    target.vProductLayout = Utils.findRequiredView(source, R.id.vProductLayout, "field 'vProductLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and this.target cleared before the fields are nulled; a second
    // unbind then sees null and throws "Bindings already cleared." instead of passing silently.
    UserReviewListRvAdapter.ReviewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgProductImage = null;
    target.txvProductName = null;
    target.txvProductColor = null;
    target.txvProductSize = null;
    target.avgRatingBar = null;
    target.txvReview = null;
    target.txvReviewDate = null;
    target.llImageContainer = null;
    target.imageReview1 = null;
    target.imageReview2 = null;
    target.imageReview3 = null;
    target.txvMerchantReply = null;
    target.vProductLayout = null;
  }
}
