/*
 * ButterKnife.bind creates this binding from the BrandMerchantsViewHolder constructor. It looks up
 * the seven row views by resource id in the inflated item view and stores them in the holder's
 * fields, and unbind clears them again. Every lookup is required, so a layout that lacks one of
 * the ids, or holds a view of another type there, fails while the holder is being built rather
 * than later at bind time.
 */
package com.mm.main.app.adapter.strorefront.interest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.main.app.utils.CircleProcessView;
import com.mm.storefront.app.R;

public class InterestBrandMerchantsRvAdapter$BrandMerchantsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, and that null is how an already-unbound state
   * is detected.
   */
  private InterestBrandMerchantsRvAdapter.BrandMerchantsViewHolder target;

  @UiThread
  public InterestBrandMerchantsRvAdapter$BrandMerchantsViewHolder_ViewBinding(InterestBrandMerchantsRvAdapter.BrandMerchantsViewHolder target,
      View source) {
    this.target = target;

    target.imageMerchantImageView = Utils.findRequiredViewAsType(source, R.id.imageMerchantImageView, "field 'imageMerchantImageView'", ImageView.class);
    target.merchantNameSCTextView = Utils.findRequiredViewAsType(source, R.id.merchantNameSCTextView, "field 'merchantNameSCTextView'", TextView.class);
    target.merchantNameENTextView = Utils.findRequiredViewAsType(source, R.id.merchantNameENTextView, "field 'merchantNameENTextView'", TextView.class);
    target.merchantFollowTextView = Utils.findRequiredViewAsType(source, R.id.merchantFollowTextView, "field 'merchantFollowTextView'", TextView.class);
    target.selectedCheckbox = Utils.findRequiredViewAsType(source, R.id.selectedCheckbox, "field 'selectedCheckbox'", CheckBox.class);
    target.merchantInfoLL = Utils.findRequiredViewAsType(source, R.id.merchantInfoLL, "field 'merchantInfoLL'", LinearLayout.class);
    target.circleProcess = Utils.findRequiredViewAsType(source, R.id.circleProcess, "field 'circleProcess'", CircleProcessView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestBrandMerchantsRvAdapter.BrandMerchantsViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be released even while the holder object is
    // still reachable.
    target.imageMerchantImageView = null;
    target.merchantNameSCTextView = null;
    target.merchantNameENTextView = null;
    target.merchantFollowTextView = null;
    target.selectedCheckbox = null;
    target.merchantInfoLL = null;
    target.circleProcess = null;
  }
}
