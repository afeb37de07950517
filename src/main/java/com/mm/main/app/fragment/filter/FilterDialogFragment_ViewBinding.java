/*
 * Connects FilterDialogFragment to its inflated layout. It sets the recycler view and submit
 * button fields, and attaches debounced click listeners that forward to onCommitClick and
 * onResetClick. unbind reverses this and may run only once, since a second call finds the target
 * cleared and throws.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterDialogFragment_ViewBinding implements Unbinder {
  private FilterDialogFragment target;

  /**
   * Held so unbind can detach the listener; the reset button has no field on the target.
   */
  private View viewSubmit;

  private View viewReset;

  @UiThread
  public FilterDialogFragment_ViewBinding(final FilterDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, naming the quoted field or
    // method in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.filter_rlv, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.filter_operation_submit, "field 'btnSubmit' and method 'onCommitClick'");
    target.btnSubmit = Utils.castView(view, R.id.filter_operation_submit, "field 'btnSubmit'", TextView.class);
    viewSubmit = view;
    // The debouncing listener drops clicks that come in too fast, so one tap cannot submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCommitClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.filter_operation_reset, "method 'onResetClick'");
    viewReset = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onResetClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterDialogFragment target = this.target;
    // The target is cleared first, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.btnSubmit = null;

    // Detaching the listeners stops a late click from reaching the released fragment.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
    viewReset.setOnClickListener(null);
    viewReset = null;
  }
}
