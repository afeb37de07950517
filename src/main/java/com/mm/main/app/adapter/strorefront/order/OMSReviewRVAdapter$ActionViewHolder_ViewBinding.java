/*
 * Looks up the refund/cancel button in an action row's view and stores it in the holder's
 * omsCancelBtn field; unbind nulls that field and the stored target, so it can run once per
 * binding and a second call throws.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSReviewRVAdapter$ActionViewHolder_ViewBinding implements Unbinder {
  private OMSReviewRVAdapter.ActionViewHolder target;

  @UiThread
  public OMSReviewRVAdapter$ActionViewHolder_ViewBinding(OMSReviewRVAdapter.ActionViewHolder target,
      View source) {
    this.target = target;

    // Throws if the view lacks this id or the view found is not a Button.
    target.omsCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'omsCancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSReviewRVAdapter.ActionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.omsCancelBtn = null;
  }
}
