/*
 * Connects WeiboFriendListFragment's recyclerView field for ButterKnife. The constructor looks up
 * the required recycler_view in the inflated root and fails if it is missing or of the wrong type.
 * unbind clears the field once and throws on any later call.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class WeiboFriendListFragment_ViewBinding implements Unbinder {
  private WeiboFriendListFragment target;

  @UiThread
  public WeiboFriendListFragment_ViewBinding(WeiboFriendListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeiboFriendListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
