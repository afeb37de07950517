/*
 * Connects MyCollectionFragment's annotated view fields to views found by id in an inflated
 * layout, and releases them again. The constructor fills all five fields at once, and unbind
 * clears them; unbind may run only once per binding.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class MyCollectionFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private MyCollectionFragment target;

  @UiThread
  public MyCollectionFragment_ViewBinding(MyCollectionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, so a
    // layout change surfaces as soon as the fragment binds.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'txtTitle'", TextView.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.lnSlidingTab = Utils.findRequiredViewAsType(source, R.id.lnSlidingTab, "field 'lnSlidingTab'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", CustomViewPager.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.back_layout, "field 'btnBack'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding on to its released views.
    target.txtTitle = null;
    target.tabs = null;
    target.lnSlidingTab = null;
    target.viewPager = null;
    target.btnBack = null;
  }
}
