/*
 * Binds the fragment's recycler view and swipe layout from the inflated view by id and nulls them
 * on unbind. findRequiredViewAsType fails if a view is missing or of another type.
 */
package com.mm.main.app.fragment.redblackzone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class RedZoneFragment_ViewBinding implements Unbinder {

  private RedZoneFragment target;

  @UiThread
  public RedZoneFragment_ViewBinding(RedZoneFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedZoneFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // target is cleared first, so any later unbind call hits the check above and throws.
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
