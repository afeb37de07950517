/*
 * Uses ButterKnife helpers to bind views from a layout into the fields of a
 * SizeFilterSelectionActivity, and to route OK button clicks to its okButtonClick. unbind nulls
 * every bound field and detaches the button listener. It can run only once per binding.
 */
package com.mm.main.app.activity.storefront.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SizeFilterSelectionActivity_ViewBinding implements Unbinder {
  private SizeFilterSelectionActivity target;

  /**
   * Keeps the OK button view so unbind can still remove its listener after the target's own field
   * has been nulled.
   */
  private View viewButtonOk;

  @UiThread
  public SizeFilterSelectionActivity_ViewBinding(final SizeFilterSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType lookup throws if the id is absent from source or the view is not
    // of the given class. The quoted text names the field in that error message.
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilter, "field 'recyclerViewFilter'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.rvSelectedFilter = Utils.findRequiredViewAsType(source, R.id.rvSelectedFilter, "field 'rvSelectedFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'okButtonClick'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    viewButtonOk = view;
    // DebouncingOnClickListener suppresses rapid repeated taps, so fast double taps call
    // okButtonClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.okButtonClick();
      }
    });
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.rv_emptyView, "field 'emptyLL'", LinearLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    // Bound as a plain View, so no cast to a specific widget type takes place.
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SizeFilterSelectionActivity target = this.target;
    // Clearing target below makes a second unbind call fail here instead of touching the activity
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewFilter = null;
    target.searchView = null;
    target.textViewHeader = null;
    target.rvSelectedFilter = null;
    target.buttonOk = null;
    target.emptyLL = null;
    target.parentView = null;
    target.bgView = null;

    // Removes the listener because it still references the target through its closure.
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
