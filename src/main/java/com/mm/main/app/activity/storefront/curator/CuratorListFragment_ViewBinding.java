/*
 * Puts the three views of the curator tab screen into the fragment's fields, and clears them
 * again. The constructor looks up each view by id and type in the inflated layout and fails when a
 * view is missing. unbind nulls the fields and the stored target, so a second call throws.
 */
package com.mm.main.app.activity.storefront.curator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.storefront.app.R;

public class CuratorListFragment_ViewBinding implements Unbinder
{
  private CuratorListFragment target;

  @UiThread
  public CuratorListFragment_ViewBinding(CuratorListFragment target, View source)
  {
    this.target = target;

    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    CuratorListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.toolbar = null;
    target.viewPager = null;
  }
}
