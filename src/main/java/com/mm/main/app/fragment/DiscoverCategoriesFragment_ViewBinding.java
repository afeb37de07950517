/*
 * Binds the fragment's five views for ButterKnife: the constructor finds each view by id in the
 * inflated layout and stores it in the fragment's field, and unbind nulls those fields again.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class DiscoverCategoriesFragment_ViewBinding implements Unbinder {
  private DiscoverCategoriesFragment fragment;

  @UiThread
  public DiscoverCategoriesFragment_ViewBinding(DiscoverCategoriesFragment fragment, View source) {
    this.fragment = fragment;

    // Each required lookup throws if no view with that id exists or it has another type; the
    // message names the field.
    fragment.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageButton.class);
    fragment.flCart = Utils.findRequiredView(source, R.id.flCart, "field 'flCart'");
    fragment.bannerRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'bannerRecyclerView'", RecyclerView.class);
    fragment.llNoResultLayout = Utils.findRequiredViewAsType(source, R.id.llNoResultLayout, "field 'llNoResultLayout'", LinearLayout.class);
    fragment.btnRetry = Utils.findRequiredViewAsType(source, R.id.btnRetry, "field 'btnRetry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverCategoriesFragment fragment = this.fragment;
    // Unbinding works once; a second call throws because the fragment reference is already
    // cleared.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.ivSearch = null;
    fragment.flCart = null;
    fragment.bannerRecyclerView = null;
    fragment.llNoResultLayout = null;
    fragment.btnRetry = null;
  }
}
