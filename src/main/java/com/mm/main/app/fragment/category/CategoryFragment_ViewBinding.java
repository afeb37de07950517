/*
 * Connects CategoryFragment's annotated fields and its back-click method to an inflated layout.
 * The constructor looks up five required views by id and assigns them to the fragment. It also
 * finds the back view and gives it a DebouncingOnClickListener that forwards clicks to
 * onBackClick; that listener is ButterKnife's and filters out rapid repeat clicks. unbind sets the
 * fields to null and removes the click listener.
 */
package com.mm.main.app.fragment.category;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.HorizontalCenterRecyclerView;
import com.mm.storefront.app.R;

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * Kept only so that unbind can detach the listener from the back view.
   */
  private View backView;

  @UiThread
  public CategoryFragment_ViewBinding(final CategoryFragment target, View source) {
    this.target = target;

    View view;
    target.mainMenuRv = Utils.findRequiredViewAsType(source, R.id.category_main_menu, "field 'mainMenuRv'", HorizontalCenterRecyclerView.class);
    target.secondaryMenuRv = Utils.findRequiredViewAsType(source, R.id.category_secondary_menu, "field 'secondaryMenuRv'", RecyclerView.class);
    target.childMenuRv = Utils.findRequiredViewAsType(source, R.id.category_child_menu, "field 'childMenuRv'", RecyclerView.class);
    target.btnSearch = Utils.findRequiredViewAsType(source, R.id.category_search_layout, "field 'btnSearch'", RelativeLayout.class);
    target.searchTipTv = Utils.findRequiredViewAsType(source, R.id.category_search, "field 'searchTipTv'", TextView.class);
    // The quoted text names the method that needed the view, for the error raised when the id is
    // missing.
    view = Utils.findRequiredView(source, R.id.category_back, "method 'onBackClick'");
    backView = view;
    // The target parameter is final so that the anonymous listener can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryFragment target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainMenuRv = null;
    target.secondaryMenuRv = null;
    target.childMenuRv = null;
    target.btnSearch = null;
    target.searchTipTv = null;

    // Removes the listener so the view no longer holds the fragment through the captured target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
