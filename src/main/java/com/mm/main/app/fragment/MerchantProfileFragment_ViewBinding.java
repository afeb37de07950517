/*
 * Binds the fragment's three required views by id and clears them on unbind.
 * findRequiredViewAsType fails when a view is missing or has another type, and unbind may run only
 * once because the first call clears the target.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantProfileFragment_ViewBinding implements Unbinder {
  private MerchantProfileFragment target;

  @UiThread
  public MerchantProfileFragment_ViewBinding(MerchantProfileFragment target, View source) {
    this.target = target;

    target.postRv = Utils.findRequiredViewAsType(source, R.id.rvProfileContent, "field 'postRv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.fabPost = Utils.findRequiredViewAsType(source, R.id.fabPost, "field 'fabPost'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind throw.
    this.target = null;

    target.postRv = null;
    target.mSwipeRefreshLayout = null;
    target.fabPost = null;
  }
}
