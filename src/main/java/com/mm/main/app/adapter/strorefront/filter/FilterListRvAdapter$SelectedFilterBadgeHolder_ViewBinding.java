/*
 * Fills the SelectedFilterBadgeHolder's rvSelectedFilter field from the item view when
 * ButterKnife.bind runs in the holder's constructor, and releases it on unbind.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterListRvAdapter$SelectedFilterBadgeHolder_ViewBinding implements Unbinder {
  private FilterListRvAdapter.SelectedFilterBadgeHolder target;

  @UiThread
  public FilterListRvAdapter$SelectedFilterBadgeHolder_ViewBinding(
      FilterListRvAdapter.SelectedFilterBadgeHolder target, View source) {
    this.target = target;

    // This lookup must succeed before the holder sets its horizontal layout manager, since the
    // constructor uses the field right after binding.
    target.rvSelectedFilter = Utils.findRequiredViewAsType(source, R.id.rvSelectedFilter, "field 'rvSelectedFilter'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterListRvAdapter.SelectedFilterBadgeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSelectedFilter = null;
  }
}
