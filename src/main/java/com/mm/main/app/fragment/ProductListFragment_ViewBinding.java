/*
 * Connects a ProductListFragment to its list, empty-result layout, background view and
 * scroll-to-top button. Taps on to_top_btn go through a debounced listener to the target's toTop
 * method. unbind nulls the four fields, removes that listener and throws if called again.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.MmRecyclerView;
import com.mm.storefront.app.R;

public class ProductListFragment_ViewBinding implements Unbinder {
  private ProductListFragment target;

  private View topBtnView;

  @UiThread
  public ProductListFragment_ViewBinding(final ProductListFragment target, View source) {
    this.target = target;

    View view;
    // rv must be the app's own MmRecyclerView, not just any RecyclerView, or this lookup fails.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", MmRecyclerView.class);
    target.llNoResultLayout = Utils.findRequiredViewAsType(source, R.id.llNoResultLayout, "field 'llNoResultLayout'", LinearLayout.class);
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    // The button is looked up once and serves both as the topBtn field, cast to
    // FloatingActionButton, and as the source of toTop clicks.
    view = Utils.findRequiredView(source, R.id.to_top_btn, "field 'topBtn' and method 'toTop'");
    target.topBtn = Utils.castView(view, R.id.to_top_btn, "field 'topBtn'", FloatingActionButton.class);
    topBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.llNoResultLayout = null;
    target.bgView = null;
    target.topBtn = null;

    // topBtnView is kept separately because target.topBtn has already been set to null above.
    topBtnView.setOnClickListener(null);
    topBtnView = null;
  }
}
