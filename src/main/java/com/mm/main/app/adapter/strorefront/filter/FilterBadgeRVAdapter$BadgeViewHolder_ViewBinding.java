/*
 * Fills the badge holder's tvBadge button from the item view when ButterKnife.bind runs in the
 * holder's constructor, and clears it again on unbind.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterBadgeRVAdapter$BadgeViewHolder_ViewBinding implements Unbinder {
  private FilterBadgeRVAdapter.BadgeViewHolder target;

  @UiThread
  public FilterBadgeRVAdapter$BadgeViewHolder_ViewBinding(
      FilterBadgeRVAdapter.BadgeViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming tvBadge if the inflated layout lacks that id or the view there is
    // not an AppCompatButton.
    target.tvBadge = Utils.findRequiredViewAsType(source, R.id.tvBadge, "field 'tvBadge'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBadgeRVAdapter.BadgeViewHolder target = this.target;
    // A second unbind call throws here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBadge = null;
  }
}
