/*
 * Binds ProductSelectActivity's tab strip, toolbar and pager to its fields and routes debounced
 * clicks on btnOutfitSearch to startSearch. unbind clears these again and throws if it is called
 * twice.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.storefront.app.R;

public class ProductSelectActivity_ViewBinding implements Unbinder {
  private ProductSelectActivity target;

  /**
   * Kept only so unbind can remove the search button's listener, because the activity has no field
   * for it.
   */
  private View searchView;

  /**
   * Each lookup throws if its id is missing from source or the view has another type.
   */
  @UiThread
  public ProductSelectActivity_ViewBinding(ProductSelectActivity target, View source) {
    this.target = target;

    View view;
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.btnOutfitSearch, "method 'startSearch'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startSearch();
      }
    });
  }

  /**
   * Removing the listener drops the reference that the anonymous listener holds to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ProductSelectActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tabs = null;
    target.toolbar = null;
    target.viewPager = null;

    searchView.setOnClickListener(null);
    searchView = null;
  }
}
