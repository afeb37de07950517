/*
 * Looks up the four views of MyCollectedPostFragment by id in the inflated layout and writes them
 * into the fragment's fields, then nulls those fields on unbind. The fragment's null checks on
 * these views rely on this unbind. The constructor must run first, and unbind may run only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

public class MyCollectedPostFragment_ViewBinding implements Unbinder {
  private MyCollectedPostFragment target;

  @UiThread
  public MyCollectedPostFragment_ViewBinding(MyCollectedPostFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name is used in that error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.flEmpty, "field 'flEmpty'", ViewGroup.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'tvEmpty'", TextView.class);
    target.viewLoadingPlaceholder = Utils.findRequiredViewAsType(source, R.id.viewLoadingPlaceholder, "field 'viewLoadingPlaceholder'", ViewLoadingPlaceHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectedPostFragment target = this.target;
    // target is cleared on the first unbind, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.flEmpty = null;
    target.tvEmpty = null;
    target.viewLoadingPlaceholder = null;
  }
}
