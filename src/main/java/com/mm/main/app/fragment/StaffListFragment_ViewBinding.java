/*
 * Connects StaffListFragment's recycler and retry views to an inflated layout and routes
 * reload-button clicks to onHideRetry. The click listener is ButterKnife's debouncing one, which
 * ignores repeated clicks that arrive in quick succession. unbind clears the fields and removes
 * the listener.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class StaffListFragment_ViewBinding implements Unbinder {
  private StaffListFragment target;

  /**
   * Kept so that unbind can remove the click listener from the button.
   */
  private View retryButton;

  @UiThread
  public StaffListFragment_ViewBinding(final StaffListFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    retryButton = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    retryButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StaffListFragment target = this.target;
    // target is cleared on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llRetry = null;

    // Removing the listener drops the button's link to this binding and the fragment.
    retryButton.setOnClickListener(null);
    retryButton = null;
  }
}
