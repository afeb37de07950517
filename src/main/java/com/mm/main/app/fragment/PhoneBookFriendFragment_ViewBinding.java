/*
 * Puts the five views of the phone-book friend layout into PhoneBookFriendFragment's fields by id.
 * Each lookup fails with the quoted field description if the view is missing or has the wrong
 * type. unbind sets every field back to null, and the fragment checks for null in its later
 * callbacks.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class PhoneBookFriendFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; while it is null, the binding counts as already released.
   */
  private PhoneBookFriendFragment target;

  @UiThread
  public PhoneBookFriendFragment_ViewBinding(PhoneBookFriendFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.imNoData = Utils.findRequiredViewAsType(source, R.id.imNoData, "field 'imNoData'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBookFriendFragment target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.searchView = null;
    target.mSwipeRefreshLayout = null;
    target.imNoData = null;
  }
}
