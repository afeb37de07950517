/*
 * Binds the bottom navigation row's holder to its views for ButterKnife, which finds this class by
 * name when BottomHolder calls ButterKnife.bind. The constructor looks up six views by id in the
 * inflated row and stores them on the holder; unbind later clears them. Binding must come before
 * unbind, and unbind works only once.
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

public class ChannelStyleProductRVAdapter$BottomHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields were filled; set to null by unbind, which marks the bindings as cleared.
   */
  private ChannelStyleProductRVAdapter.BottomHolder target;

  @UiThread
  public ChannelStyleProductRVAdapter$BottomHolder_ViewBinding(
      ChannelStyleProductRVAdapter.BottomHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change fails here rather than leaving a null field.
    target.txvTotalItem = Utils.findRequiredViewAsType(source, R.id.txvTotalItem, "field 'txvTotalItem'",
        TextView.class);
    target.txvNavigate = Utils.findRequiredViewAsType(source, R.id.txvNavigate, "field 'txvNavigate'",
        TextView.class);
    target.ibNavigateArrowToBlack = Utils.findRequiredViewAsType(source, R.id.ibNavigateArrowToBlack, "field 'ibNavigateArrowToBlack'",
        ImageView.class);
    target.ibNavigateArrowToRed = Utils.findRequiredViewAsType(source, R.id.ibNavigateArrowToRed, "field 'ibNavigateArrowToRed'",
        ImageView.class);
    target.bottom_item_upper_space = Utils.findRequiredView(source, R.id.bottom_item_upper_space, "field 'bottom_item_upper_space'");
    target.bottom_item_lower_space = Utils.findRequiredView(source, R.id.bottom_item_lower_space, "field 'bottom_item_lower_space'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelStyleProductRVAdapter.BottomHolder target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvTotalItem = null;
    target.txvNavigate = null;
    target.ibNavigateArrowToBlack = null;
    target.ibNavigateArrowToRed = null;
    target.bottom_item_upper_space = null;
    target.bottom_item_lower_space = null;
  }
}
