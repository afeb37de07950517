/*
 * Binds the pager, tab layout, toolbar and search word view of DiscoverMainFragment from an
 * inflated view by id, and clears those fields again on unbind. Each lookup requires the view to
 * exist and have the stated type. Unbinding forgets the target, so a second unbind fails.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.storefront.app.R;

public class DiscoverMainFragment_ViewBinding implements Unbinder {
  private DiscoverMainFragment target;

  @UiThread
  public DiscoverMainFragment_ViewBinding(DiscoverMainFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", SlidingTabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvSearchWord = Utils.findRequiredViewAsType(source, R.id.tvSearchWord, "field 'tvSearchWord'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverMainFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mToolbar = null;
    target.tvSearchWord = null;
  }
}
