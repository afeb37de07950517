/*
 * Binds the review list fragment's header, empty-state view and RecyclerView from the inflated
 * layout into its fields. It also routes clicks on txvWriteReview to onWriteReviewClick through a
 * debouncing listener. unbind reverses both steps and may run only once per binding.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class UserReviewListFragment_ViewBinding implements Unbinder {
  private UserReviewListFragment target;

  private View writeReviewView;

  @UiThread
  public UserReviewListFragment_ViewBinding(final UserReviewListFragment target, View source) {
    this.target = target;

    View view;
    target.rvReview = Utils.findRequiredViewAsType(source, R.id.rvReview, "field 'rvReview'", RecyclerView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
    target.flNoContent = Utils.findRequiredView(source, R.id.flNoContent, "field 'flNoContent'");
    // The description string names the handler method so that ButterKnife's error for a missing
    // view identifies what needed it.
    view = Utils.findRequiredView(source, R.id.txvWriteReview, "method 'onWriteReviewClick'");
    writeReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onWriteReviewClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserReviewListFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReview = null;
    target.textViewHeader = null;
    target.flNoContent = null;

    // The listener is removed before the reference is dropped, so the view no longer holds the
    // fragment.
    writeReviewView.setOnClickListener(null);
    writeReviewView = null;
  }
}
