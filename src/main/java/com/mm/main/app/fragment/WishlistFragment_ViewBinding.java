/*
 * Connects WishlistFragment's three view fields for ButterKnife. The constructor fills the
 * recycler view, the empty-state container and the loading placeholder from their required ids.
 * unbind sets all three back to null.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

public class WishlistFragment_ViewBinding implements Unbinder {
  private WishlistFragment target;

  @UiThread
  public WishlistFragment_ViewBinding(WishlistFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.flEmpty, "field 'flEmpty'", ViewGroup.class);
    target.viewLoadingPlaceholder = Utils.findRequiredViewAsType(source, R.id.viewLoadingPlaceholder, "field 'viewLoadingPlaceholder'", ViewLoadingPlaceHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WishlistFragment target = this.target;
    // The target is cleared before the fields, so a second unbind finds null and throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.flEmpty = null;
    target.viewLoadingPlaceholder = null;
  }
}
