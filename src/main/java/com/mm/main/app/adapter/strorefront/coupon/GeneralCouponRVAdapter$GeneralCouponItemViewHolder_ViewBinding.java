/*
 * Connects each view field of a coupon item holder to the view with the matching resource id
 * inside the given source view, and clears those fields again on unbind. The constructor does all
 * lookups at once, so every listed id must exist in the inflated layout. unbind must come after
 * construction and may run only once, because the second call finds no target and throws.
 */
package com.mm.main.app.adapter.strorefront.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GeneralCouponRVAdapter$GeneralCouponItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; it is set to null on unbind, and that null is how a repeated
   * unbind is detected.
   */
  private GeneralCouponRVAdapter.GeneralCouponItemViewHolder target;

  @UiThread
  public GeneralCouponRVAdapter$GeneralCouponItemViewHolder_ViewBinding(
      GeneralCouponRVAdapter.GeneralCouponItemViewHolder target, View source) {
    // The target is kept so that unbind can later reach the same holder's fields.
    this.target = target;

    // Each lookup fails if the source has no view with that id or if the view is not of the stated
    // class. The quoted field name is used only in that failure message.
    target.ivMerchant = Utils.findRequiredViewAsType(source, R.id.iv_merchant, "field 'ivMerchant'", CircleImageView.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtRemain = Utils.findRequiredViewAsType(source, R.id.txtRemain, "field 'txtRemain'", TextView.class);
    target.txtThreshold = Utils.findRequiredViewAsType(source, R.id.txtThreshold, "field 'txtThreshold'", TextView.class);
    target.txtRemark = Utils.findRequiredViewAsType(source, R.id.txtRemark, "field 'txtRemark'", TextView.class);
    target.viewRemark = Utils.findRequiredViewAsType(source, R.id.viewRemark, "field 'viewRemark'", LinearLayout.class);
    // viewParent is looked up as a plain View, with no type check, because the holder declares it
    // as View.
    target.viewParent = Utils.findRequiredView(source, R.id.viewParent, "field 'viewParent'");
    target.imgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'imgStatus'", ImageView.class);
    target.txtSegmentMerchant = Utils.findRequiredViewAsType(source, R.id.txtSegmentMerchant, "field 'txtSegmentMerchant'", TextView.class);
    target.txtSegmentBrand = Utils.findRequiredViewAsType(source, R.id.txtSegmentBrand, "field 'txtSegmentBrand'", TextView.class);
    target.txtSegmentCategory = Utils.findRequiredViewAsType(source, R.id.txtSegmentCategory, "field 'txtSegmentCategory'", TextView.class);
    target.btnClaim = Utils.findRequiredViewAsType(source, R.id.btnClaim, "field 'btnClaim'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GeneralCouponRVAdapter.GeneralCouponItemViewHolder target = this.target;
    // A second unbind on the same binding ends here with an IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so a failure part way through
    // still leaves this binding counted as cleared.
    this.target = null;

    // Nulling every bound field means the holder no longer holds references to the views it was
    // bound to.
    target.ivMerchant = null;
    target.txtAmount = null;
    target.txtMerchantName = null;
    target.txtName = null;
    target.txtDate = null;
    target.txtRemain = null;
    target.txtThreshold = null;
    target.txtRemark = null;
    target.viewRemark = null;
    target.viewParent = null;
    target.imgStatus = null;
    target.txtSegmentMerchant = null;
    target.txtSegmentBrand = null;
    target.txtSegmentCategory = null;
    target.btnClaim = null;
  }
}
