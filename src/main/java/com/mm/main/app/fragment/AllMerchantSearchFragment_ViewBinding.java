/*
 * Binds the merchant search fragment's annotated fields to views in the inflated layout, failing
 * if any of the five ids is missing, and clears them on unbind. No click listeners are attached,
 * so unbind only nulls the fields. A second unbind throws IllegalStateException because the first
 * call cleared target.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class AllMerchantSearchFragment_ViewBinding implements Unbinder {
  private AllMerchantSearchFragment target;

  @UiThread
  public AllMerchantSearchFragment_ViewBinding(AllMerchantSearchFragment target, View source) {
    this.target = target;

    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.mmToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mmToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'recyclerView'", RecyclerView.class);
    target.lnNoResult = Utils.findRequiredViewAsType(source, R.id.lnNoResult, "field 'lnNoResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllMerchantSearchFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.searchView = null;
    target.textViewHeader = null;
    target.mmToolbar = null;
    target.recyclerView = null;
    target.lnNoResult = null;
  }
}
