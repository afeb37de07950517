/*
 * Looks up BlackZoneFragment's RecyclerView and SwipeRefreshLayout by id, stores them in its
 * fields, and clears both fields on unbind.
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

public class BlackZoneFragment_ViewBinding implements Unbinder {
  private BlackZoneFragment target;

  @UiThread
  public BlackZoneFragment_ViewBinding(BlackZoneFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type. The quoted field name is used in the
    // error when the view is missing or has the wrong type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackZoneFragment target = this.target;
    // Unbinding works only once. The target is nulled below, so a second call throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
