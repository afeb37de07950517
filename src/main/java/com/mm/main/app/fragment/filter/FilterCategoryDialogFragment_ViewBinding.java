/*
 * Connects FilterCategoryDialogFragment to its inflated layout. The constructor finds the back
 * area, the category list and the reset and submit buttons by id and stores them in the fragment's
 * fields. It routes clicks on back, reset and submit to onBackClick, onResetClick and
 * onSubmitClick. unbind detaches those listeners and nulls every field, and it may run only once.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class FilterCategoryDialogFragment_ViewBinding implements Unbinder {
  private FilterCategoryDialogFragment target;

  /**
   * The clickable views are held only so unbind can remove their listeners later.
   */
  private View backView;

  private View resetView;

  private View submitView;

  @UiThread
  public FilterCategoryDialogFragment_ViewBinding(final FilterCategoryDialogFragment target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is missing. castView then requires the view to be a
    // LinearLayout.
    View backButton = butterknife.internal.Utils.findRequiredView(source, R.id.filter_category_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = butterknife.internal.Utils.castView(backButton, R.id.filter_category_back, "field 'btnBack'", LinearLayout.class);
    backView = backButton;
    // Debouncing ignores repeat clicks until the current click has been handled on the main
    // thread, so a double tap dismisses only once.
    backButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // The list has no click handler and only needs its field set.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.filter_category_rlv, "field 'recyclerView'", RecyclerView.class);

    View resetButton = butterknife.internal.Utils.findRequiredView(source, R.id.filter_category_operation_reset, "field 'btnReset' and method 'onResetClick'");
    target.btnReset = butterknife.internal.Utils.castView(resetButton, R.id.filter_category_operation_reset, "field 'btnReset'", TextView.class);
    resetView = resetButton;
    resetButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetClick(p0);
      }
    });

    View submitButton = butterknife.internal.Utils.findRequiredView(source, R.id.filter_category_operation_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = butterknife.internal.Utils.castView(submitButton, R.id.filter_category_operation_submit, "field 'btnSubmit'", TextView.class);
    submitView = submitButton;
    submitButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSubmitClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterCategoryDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.recyclerView = null;
    target.btnReset = null;
    target.btnSubmit = null;

    // Listeners are detached before the view references are dropped, so the buttons no longer
    // reach the fragment.
    backView.setOnClickListener(null);
    backView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
