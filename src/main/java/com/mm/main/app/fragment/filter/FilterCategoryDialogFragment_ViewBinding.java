package com.mm.main.app.fragment.filter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

/**
 * Binds the dialog's views and routes the back, reset and submit clicks to the fragment. unbind
 * undoes both.
 */
public class FilterCategoryDialogFragment_ViewBinding implements Unbinder {
  private FilterCategoryDialogFragment target;

  private View backView;

  private View resetView;

  private View submitView;

  @UiThread
  public FilterCategoryDialogFragment_ViewBinding(final FilterCategoryDialogFragment target,
      View source) {
    this.target = target;

    // One view supplies the btnBack field and also receives the click listener.
    View backButton = butterknife.a.b.a(source, R.id.filter_category_back, "field 'btnBack' and method 'onBackClick'");
    target.btnBack = butterknife.a.b.c(backButton, R.id.filter_category_back, "field 'btnBack'", LinearLayout.class);
    backView = backButton;
    backButton.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View p0) {
        target.onBackClick(p0);
      }
    });
    target.recyclerView = butterknife.a.b.b(source, R.id.filter_category_rlv, "field 'recyclerView'", RecyclerView.class);

    View resetButton = butterknife.a.b.a(source, R.id.filter_category_operation_reset, "field 'btnReset' and method 'onResetClick'");
    target.btnReset = butterknife.a.b.c(resetButton, R.id.filter_category_operation_reset, "field 'btnReset'", TextView.class);
    resetView = resetButton;
    resetButton.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View p0) {
        target.onResetClick(p0);
      }
    });

    View submitButton = butterknife.a.b.a(source, R.id.filter_category_operation_submit, "field 'btnSubmit' and method 'onSubmitClick'");
    target.btnSubmit = butterknife.a.b.c(submitButton, R.id.filter_category_operation_submit, "field 'btnSubmit'", TextView.class);
    submitView = submitButton;
    submitButton.setOnClickListener(new butterknife.a.a() {
      @Override
      public void a(View p0) {
        target.onSubmitClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterCategoryDialogFragment target = this.target;
    // unbind works only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.recyclerView = null;
    target.btnReset = null;
    target.btnSubmit = null;

    // Removing the listeners keeps the buttons from calling the fragment after unbind. The fields
    // are cleared first, and the listener references are dropped last.
    backView.setOnClickListener(null);
    backView = null;
    resetView.setOnClickListener(null);
    resetView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
