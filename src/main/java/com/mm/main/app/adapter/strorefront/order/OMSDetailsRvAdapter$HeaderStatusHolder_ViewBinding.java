/*
 * Finds the two header texts, the estimate line and the title line, that bindHeaderStatus fills
 * for each order status, and stores them in HeaderStatusHolder; unbind nulls them.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$HeaderStatusHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.HeaderStatusHolder target;

  @UiThread
  public OMSDetailsRvAdapter$HeaderStatusHolder_ViewBinding(OMSDetailsRvAdapter.HeaderStatusHolder target,
      View source) {
    this.target = target;

    target.omsDayEsTv = Utils.findRequiredViewAsType(source, R.id.omsDayEsTv, "field 'omsDayEsTv'", TextView.class);
    target.omsDetailTitleTv = Utils.findRequiredViewAsType(source, R.id.omsDetailTitleTv, "field 'omsDetailTitleTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.HeaderStatusHolder target = this.target;
    // target is cleared before the fields, so a later unbind call throws here rather than touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.omsDayEsTv = null;
    target.omsDetailTitleTv = null;
  }
}
