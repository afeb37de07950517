/*
 * Looks up the three action buttons of a bottom-buttons row by id and stores them in the holder's
 * fields, so OMSDetailsRvAdapter can hide two of them and wire the third; unbind hands the fields
 * back as null.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$BottomButtonsHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.BottomButtonsHolder target;

  @UiThread
  public OMSDetailsRvAdapter$BottomButtonsHolder_ViewBinding(OMSDetailsRvAdapter.BottomButtonsHolder target,
      View source) {
    this.target = target;

    // The ids run opposite to the field order: btn3 is the support button, btn2 tracking and btn1
    // confirmation. A missing id or a view that is not a Button throws IllegalStateException
    // naming the field.
    target.btnCustomerSupport = Utils.findRequiredViewAsType(source, R.id.oms_detail_action_btn3, "field 'btnCustomerSupport'", Button.class);
    target.btnTrackShipment = Utils.findRequiredViewAsType(source, R.id.oms_detail_action_btn2, "field 'btnTrackShipment'", Button.class);
    target.btnConfirmShipment = Utils.findRequiredViewAsType(source, R.id.oms_detail_action_btn1, "field 'btnConfirmShipment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.BottomButtonsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnCustomerSupport = null;
    target.btnTrackShipment = null;
    target.btnConfirmShipment = null;
  }
}
