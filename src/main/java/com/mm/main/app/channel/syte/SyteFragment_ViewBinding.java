/*
 * Wires SyteFragment's annotated view fields and click handlers to the inflated layout, in
 * ButterKnife's form. The constructor finds each required view, then sets the matching field,
 * installs a debouncing click listener, or both. The four clickable views are kept so that unbind
 * can remove their listeners after clearing the fields. unbind may run only once, because a second
 * call throws.
 */
package com.mm.main.app.channel.syte;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.core.uikit.view.UICollectView;
import com.mm.storefront.app.R;

public class SyteFragment_ViewBinding implements Unbinder {
  private SyteFragment target;

  private View toTopView;

  private View backView;

  private View searchLayoutView;

  private View reloadView;

  @UiThread
  public SyteFragment_ViewBinding(final SyteFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is missing or the
    // view has another type.
    target.productRv = Utils.findRequiredViewAsType(source, R.id.product_list, "field 'productRv'", UICollectView.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    // One lookup serves both the topBtn field and the toTop click handler.
    view = Utils.findRequiredView(source, R.id.to_top_btn, "field 'topBtn' and method 'toTop'");
    target.topBtn = Utils.castView(view, R.id.to_top_btn, "field 'topBtn'", FloatingActionButton.class);
    toTopView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling the fragment's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTop();
      }
    });
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "field 'backImg' and method 'close'");
    target.backImg = Utils.castView(view, R.id.back_iv, "field 'backImg'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
    // search_layout and btnReload have no field, only a click handler.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'openSearchFragment'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openSearchFragment();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SyteFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to views that no longer exist.
    target.productRv = null;
    target.llRetry = null;
    target.topBtn = null;
    target.searchTv = null;
    target.backImg = null;

    // The listeners are removed as well, since each one captures the fragment.
    toTopView.setOnClickListener(null);
    toTopView = null;
    backView.setOnClickListener(null);
    backView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
