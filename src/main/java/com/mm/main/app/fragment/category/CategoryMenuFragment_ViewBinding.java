/*
 * Connects CategoryMenuFragment's pager and indicator fields to an inflated layout. The
 * constructor looks up both required views by id, and unbind sets the fields back to null.
 */
package com.mm.main.app.fragment.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.CirclePageIndicator;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class CategoryMenuFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private CategoryMenuFragment target;

  @UiThread
  public CategoryMenuFragment_ViewBinding(CategoryMenuFragment target, View source) {
    this.target = target;

    target.menuVp = Utils.findRequiredViewAsType(source, R.id.category_menu_vp, "field 'menuVp'", CustomViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.category_menu_indicator, "field 'indicator'", CirclePageIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryMenuFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menuVp = null;
    target.indicator = null;
  }
}
