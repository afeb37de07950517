/*
 * Binds the product list fragment's recycler view, no-result layout and background view by id,
 * throwing if any is missing or of the wrong type. unbind sets them back to null and fails if it
 * is called a second time.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.MmRecyclerView;
import com.mm.storefront.app.R;

public class CategoryProductsFragment_ViewBinding implements Unbinder {
  private CategoryProductsFragment target;

  @UiThread
  public CategoryProductsFragment_ViewBinding(CategoryProductsFragment target, View source) {
    this.target = target;

    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", MmRecyclerView.class);
    target.llNoResultLayout = Utils.findRequiredViewAsType(source, R.id.llNoResultLayout, "field 'llNoResultLayout'", LinearLayout.class);
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
  }

  /**
   * CallSuper requires any override to call this method.
   */
  @CallSuper
  @Override
  public void unbind() {
    CategoryProductsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind throws at the check above.
    this.target = null;

    target.rv = null;
    target.llNoResultLayout = null;
    target.bgView = null;
  }
}
