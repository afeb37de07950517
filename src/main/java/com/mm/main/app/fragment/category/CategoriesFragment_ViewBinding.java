/*
 * Connects CategoriesFragment's annotated fields to the views of an inflated layout, in the way
 * ButterKnife does. The constructor looks up six required views by id and assigns them to the
 * fragment's fields, and unbind later sets those fields back to null.
 */
package com.mm.main.app.fragment.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class CategoriesFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private CategoriesFragment target;

  @UiThread
  public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type; the quoted text names the field in that error.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.category_back, "field 'btnBack'", LinearLayout.class);
    target.searchLayout = Utils.findRequiredViewAsType(source, R.id.action_search_box, "field 'searchLayout'", ImageView.class);
    target.menuTab = Utils.findRequiredViewAsType(source, R.id.category_menu, "field 'menuTab'", SlidingTabLayout.class);
    target.menuViewPager = Utils.findRequiredViewAsType(source, R.id.category_menu_viewpager, "field 'menuViewPager'", CustomViewPager.class);
    target.contentMenu = Utils.findRequiredViewAsType(source, R.id.content_menu_bar, "field 'contentMenu'", SlidingTabLayout.class);
    target.contentVp = Utils.findRequiredViewAsType(source, R.id.category_content, "field 'contentVp'", CustomViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoriesFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views.
    target.btnBack = null;
    target.searchLayout = null;
    target.menuTab = null;
    target.menuViewPager = null;
    target.contentMenu = null;
    target.contentVp = null;
  }
}
