/*
 * Connects MagazineFragment's annotated fields and click handlers to views in an inflated layout,
 * and undoes that on unbind. The constructor looks up each id in source, failing if a required
 * view is missing or of the wrong type, and installs debouncing click listeners that call the
 * fragment's hamburger and reload handlers. unbind nulls every bound field and removes both click
 * listeners, and it may run only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.BlurringView;
import com.mm.main.app.uicomponent.MagazineRecyclerView;
import com.mm.storefront.app.R;

public class MagazineFragment_ViewBinding implements Unbinder {
  private MagazineFragment target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View viewImgHamburger;

  private View viewBtnReload;

  @UiThread
  public MagazineFragment_ViewBinding(final MagazineFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is of another type; the description string
    // names the field in that error.
    target.mRvParallax = Utils.findRequiredViewAsType(source, R.id.magazineRv, "field 'mRvParallax'", MagazineRecyclerView.class);
    target.rvCollection = Utils.findRequiredViewAsType(source, R.id.rvCollection, "field 'rvCollection'", RecyclerView.class);
    target.mainDrawer = Utils.findRequiredViewAsType(source, R.id.mainDrawer, "field 'mainDrawer'", DrawerLayout.class);
    // Looked up once as a plain View, then used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.imgHamburger, "field 'imgHamburger' and method 'onIconHamburgerClick'");
    target.imgHamburger = Utils.castView(view, R.id.imgHamburger, "field 'imgHamburger'", ImageView.class);
    viewImgHamburger = view;
    // ButterKnife's debouncing listener ignores a rapid repeat click that arrives before the first
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onIconHamburgerClick(v);
      }
    });
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    target.blurringView = Utils.findRequiredViewAsType(source, R.id.blurringView, "field 'blurringView'", BlurringView.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContent, "field 'mainContent'", RelativeLayout.class);
    // The reload button has no field; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    viewBtnReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MagazineFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvParallax = null;
    target.rvCollection = null;
    target.mainDrawer = null;
    target.imgHamburger = null;
    target.llRetry = null;
    target.blurringView = null;
    target.mainContent = null;

    // Listeners are removed so the views no longer call into the fragment.
    viewImgHamburger.setOnClickListener(null);
    viewImgHamburger = null;
    viewBtnReload.setOnClickListener(null);
    viewBtnReload = null;
  }
}
