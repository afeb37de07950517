/*
 * Connects OrderReviewFragment's review list field to the RecyclerView with id rvReview under a
 * layout root, and sends debounced taps on the review button to onBtnReviewClick(). unbind()
 * clears the field and detaches the button listener. It may run only once, because a second call
 * finds target null and throws IllegalStateException.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OrderReviewFragment_ViewBinding implements Unbinder {
  private OrderReviewFragment target;

  private View reviewButtonView;

  @UiThread
  public OrderReviewFragment_ViewBinding(final OrderReviewFragment target, View source) {
    this.target = target;

    View view;
    target.rvReview = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'rvReview'", RecyclerView.class);
    // The button is looked up only to attach its handler, and DebouncingOnClickListener keeps a
    // double tap from submitting twice.
    view = Utils.findRequiredView(source, R.id.btnReview, "method 'onBtnReviewClick'");
    reviewButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnReviewClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderReviewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before anything else, so a repeated unbind fails at the null check.
    this.target = null;

    target.rvReview = null;

    reviewButtonView.setOnClickListener(null);
    reviewButtonView = null;
  }
}
