/*
 * Fills the BadgeFilterHolder's rvBadge field from the item view when ButterKnife.bind runs in the
 * holder's constructor, and releases it on unbind.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterListRvAdapter$BadgeFilterHolder_ViewBinding implements Unbinder {
  private FilterListRvAdapter.BadgeFilterHolder target;

  @UiThread
  public FilterListRvAdapter$BadgeFilterHolder_ViewBinding(FilterListRvAdapter.BadgeFilterHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout has no rvBadge id or the view is not a RecyclerView, so the
    // holder's constructor never goes on to configure a missing view.
    target.rvBadge = Utils.findRequiredViewAsType(source, R.id.rvBadge, "field 'rvBadge'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterListRvAdapter.BadgeFilterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvBadge = null;
  }
}
