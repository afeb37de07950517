/*
 * Binds the fragment's RecyclerView, search bar and loading placeholder from the inflated root by
 * id into its fields, and unbind nulls those same fields.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

public class AllBrandSearchFragment_ViewBinding implements Unbinder {
  private AllBrandSearchFragment target;

  @UiThread
  public AllBrandSearchFragment_ViewBinding(AllBrandSearchFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from source or the view has another type, naming
    // the field in the message.
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvFilter'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.viewLoadingPlaceHolder = Utils.findRequiredViewAsType(source, R.id.viewLoadingPlaceholder, "field 'viewLoadingPlaceHolder'", ViewLoadingPlaceHolder.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBrandSearchFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFilter = null;
    target.searchView = null;
    target.viewLoadingPlaceHolder = null;
  }
}
