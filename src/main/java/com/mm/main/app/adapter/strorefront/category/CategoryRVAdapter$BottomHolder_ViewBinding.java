/*
 * Wires the six view fields of a CategoryRVAdapter.BottomHolder to views inside its item layout
 * and clears them again. The constructor stores the holder and looks up each id under source with
 * ButterKnife's required-view helpers, which throw an exception naming the field if a view is
 * missing; the four typed lookups also check the view class. unbind reverses this: it drops the
 * holder reference first and then nulls every bound field.
 */
package com.mm.main.app.adapter.strorefront.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CategoryRVAdapter$BottomHolder_ViewBinding implements Unbinder {
  private CategoryRVAdapter.BottomHolder target;

  @UiThread
  public CategoryRVAdapter$BottomHolder_ViewBinding(CategoryRVAdapter.BottomHolder target,
      View source) {
    this.target = target;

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
    CategoryRVAdapter.BottomHolder target = this.target;
    // unbind works once: target is cleared before the fields, so a second call finds null and
    // throws.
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
