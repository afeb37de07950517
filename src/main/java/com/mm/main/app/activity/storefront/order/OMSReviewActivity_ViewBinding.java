/*
 * Butter Knife binding for the review screen. The constructor fills the activity's toolbar, list,
 * button and two text fields from the root view. It wires the submit button to onSubmitReviewClick
 * through a debounced listener. unbind clears those fields and detaches that listener, and may be
 * called only once.
 */
package com.mm.main.app.activity.storefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSReviewActivity_ViewBinding implements Unbinder {
  private OMSReviewActivity target;

  private View reviewBtnView;

  @UiThread
  public OMSReviewActivity_ViewBinding(final OMSReviewActivity target, View view) {
    this.target = target;

    View clickView;
    target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerOMSCancel, "field 'recyclerView'", RecyclerView.class);
    // The button is found under the layout id btn_cancel_order but is bound to the reviewBtn field
    // and the submit handler.
    clickView = Utils.findRequiredView(view, R.id.btn_cancel_order, "field 'reviewBtn' and method 'onSubmitReviewClick'");
    target.reviewBtn = Utils.castView(clickView, R.id.btn_cancel_order, "field 'reviewBtn'", Button.class);
    // Kept so unbind can detach the listener after the target's field has been nulled.
    reviewBtnView = clickView;
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitReviewClick();
      }
    });
    target.titleTv = Utils.findRequiredViewAsType(view, R.id.textViewHeader, "field 'titleTv'", TextView.class);
    target.errorTxt = Utils.findRequiredViewAsType(view, R.id.oms_cancel_error_txt, "field 'errorTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSReviewActivity target = this.target;
    // Because target is cleared right after this check, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.reviewBtn = null;
    target.titleTv = null;
    target.errorTxt = null;

    reviewBtnView.setOnClickListener(null);
    reviewBtnView = null;
  }
}
