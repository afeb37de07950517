/*
 * Connects FilterBrandDialogFragment to its inflated layout. The constructor finds the title, the
 * index list and the reset and submit buttons by id and stores them in the fragment's fields. It
 * routes clicks on reset, submit and the back area to onResetClick, onSubmitClick and onBackClick.
 * The clicked views are kept so that unbind can detach their listeners and null every field, and
 * unbind may run only once.
 */
package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.main.app.library.indexRecyclerView.IndexRecyclerView;
import com.mm.storefront.app.R;

public class FilterBrandDialogFragment_ViewBinding implements Unbinder {
  private FilterBrandDialogFragment target;

  /**
   * The three clickable views are held only so unbind can remove the listeners set on them.
   */
  private View resetView;

  private View submitView;

  private View backView;

  @UiThread
  public FilterBrandDialogFragment_ViewBinding(final FilterBrandDialogFragment target, View source
  ) {
    this.target = target;

    target.titleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.filter_all_title, "field 'titleTv'", TextView.class);
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.filter_all_irlv, "field 'recyclerView'", IndexRecyclerView.class);

    View resetButton = butterknife.internal.Utils.findRequiredView(source, R.id.filter_category_operation_reset, "field 'btnReset' and method 'onResetClick'");
    target.btnReset = butterknife.internal.Utils.castView(resetButton, R.id.filter_category_operation_reset, "field 'btnReset'", TextView.class);
    resetView = resetButton;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a quick double tap runs the handler once.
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

    // The back area is only a click target, and the fragment keeps no field for it.
    View backButton = butterknife.internal.Utils.findRequiredView(source, R.id.filter_category_back, "method 'onBackClick'");
    backView = backButton;
    backButton.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterBrandDialogFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.recyclerView = null;
    target.btnReset = null;
    target.btnSubmit = null;

    // Each listener is removed before its view reference is dropped, so the views stop calling
    // into the fragment.
    resetView.setOnClickListener(null);
    resetView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
