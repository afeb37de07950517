/*
 * Binds the fragment's wish_list RecyclerView into mRecyclerView when constructed, and unbind
 * clears that field again. A second unbind is rejected.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CustomerProductFragment_ViewBinding implements Unbinder {
  private CustomerProductFragment target;

  @UiThread
  public CustomerProductFragment_ViewBinding(CustomerProductFragment target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no wish_list view or it is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.wish_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomerProductFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the null check above catches any repeated unbind.
    this.target = null;

    target.mRecyclerView = null;
  }
}
