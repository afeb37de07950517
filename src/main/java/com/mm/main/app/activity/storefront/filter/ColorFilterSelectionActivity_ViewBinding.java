/*
 * Connects ColorFilterSelectionActivity's annotated fields to views found in the given source
 * view, and calls okButtonClick on the activity when the OK button is tapped. Any required view
 * missing from the layout makes construction fail, naming the field. unbind sets each field back
 * to null, detaches the click listener and drops the activity, so a second call throws
 * IllegalStateException.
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

public class ColorFilterSelectionActivity_ViewBinding implements Unbinder {
  private ColorFilterSelectionActivity target;

  /**
   * Kept so that unbind can detach the click listener after the activity's buttonOk field has been
   * set to null.
   */
  private View buttonOkView;

  @UiThread
  public ColorFilterSelectionActivity_ViewBinding(final ColorFilterSelectionActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerViewFilter = Utils.findRequiredViewAsType(source, R.id.recyclerViewFilter, "field 'recyclerViewFilter'", RecyclerView.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", SearchView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.rvSelectedFilter = Utils.findRequiredViewAsType(source, R.id.rvSelectedFilter, "field 'rvSelectedFilter'", RecyclerView.class);
    // Found once and used twice, both as the activity's buttonOk field and as the source of its
    // click handler.
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'okButtonClick'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    buttonOkView = view;
    // The debouncing listener ignores further taps that arrive too soon after a handled one, so a
    // quick double tap cannot confirm the selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okButtonClick();
      }
    });
    target.emptyLL = Utils.findRequiredViewAsType(source, R.id.rv_emptyView, "field 'emptyLL'", LinearLayout.class);
    target.parentView = Utils.findRequiredViewAsType(source, R.id.parentView, "field 'parentView'", RelativeLayout.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorFilterSelectionActivity target = this.target;
    // Guards against a second unbind, since this.target is set to null below.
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

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
