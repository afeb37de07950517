/*
 * Connects an action row holder to its button: the constructor finds the view with id
 * btn_cancel_order in the row and stores it in omsCancelBtn, and unbind clears that field and this
 * object's target, so calling unbind a second time throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSCancelRVAdapter$ActionViewHolder_ViewBinding implements Unbinder {
  private OMSCancelRVAdapter.ActionViewHolder target;

  @UiThread
  public OMSCancelRVAdapter$ActionViewHolder_ViewBinding(OMSCancelRVAdapter.ActionViewHolder target,
      View source) {
    this.target = target;

    target.omsCancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_order, "field 'omsCancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSCancelRVAdapter.ActionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.omsCancelBtn = null;
  }
}
