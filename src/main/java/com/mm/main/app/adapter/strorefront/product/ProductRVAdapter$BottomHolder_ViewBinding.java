/*
 * Binds the six view fields of a ProductRVAdapter.BottomHolder to child views of an inflated row,
 * and later clears them. The constructor looks each id up under source and stores the result on
 * the target holder. unbind releases the target and nulls every field it set, and it may run only
 * once per binding.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ProductRVAdapter$BottomHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields were filled. unbind sets it to null, and that null is how a
   * second unbind call is detected.
   */
  private ProductRVAdapter.BottomHolder target;

  @UiThread
  public ProductRVAdapter$BottomHolder_ViewBinding(ProductRVAdapter.BottomHolder target,
      View source) {
    this.target = target;

    // Each lookup uses the required form, which raises an error naming the field when the id is
    // absent, instead of leaving the field null.
    target.txvTotalItem = Utils.findRequiredViewAsType(source, R.id.txvTotalItem, "field 'txvTotalItem'", TextView.class);
    target.txvNavigate = Utils.findRequiredViewAsType(source, R.id.txvNavigate, "field 'txvNavigate'", TextView.class);
    target.ibNavigateArrowToBlack = Utils.findRequiredViewAsType(source, R.id.ibNavigateArrowToBlack, "field 'ibNavigateArrowToBlack'", ImageView.class);
    target.ibNavigateArrowToRed = Utils.findRequiredViewAsType(source, R.id.ibNavigateArrowToRed, "field 'ibNavigateArrowToRed'", ImageView.class);
    target.bottom_item_upper_space = Utils.findRequiredView(source, R.id.bottom_item_upper_space, "field 'bottom_item_upper_space'");
    target.bottom_item_lower_space = Utils.findRequiredView(source, R.id.bottom_item_lower_space, "field 'bottom_item_lower_space'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductRVAdapter.BottomHolder target = this.target;
    // A repeated unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so a failure partway through still
    // counts as unbound.
    this.target = null;

    target.txvTotalItem = null;
    target.txvNavigate = null;
    target.ibNavigateArrowToBlack = null;
    target.ibNavigateArrowToRed = null;
    target.bottom_item_upper_space = null;
    target.bottom_item_lower_space = null;
  }
}
