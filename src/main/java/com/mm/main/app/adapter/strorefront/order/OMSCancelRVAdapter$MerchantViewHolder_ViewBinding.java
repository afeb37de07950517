/*
 * Connects a merchant header holder to its brand image, description text and cross-border button
 * by looking each one up by id in the row, and unbind releases all three again.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSCancelRVAdapter$MerchantViewHolder_ViewBinding implements Unbinder {
  private OMSCancelRVAdapter.MerchantViewHolder target;

  @UiThread
  public OMSCancelRVAdapter$MerchantViewHolder_ViewBinding(OMSCancelRVAdapter.MerchantViewHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.oms_detail_brand_image, "field 'imageView'", ImageView.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textViewDesc, "field 'textViewDesc'", TextView.class);
    target.crossBorderBtn = Utils.findRequiredViewAsType(source, R.id.crossBorderBtn, "field 'crossBorderBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSCancelRVAdapter.MerchantViewHolder target = this.target;
    // The target field doubles as the bound flag: it is cleared before the holder fields, so a
    // second unbind throws instead of repeating the work, and the holder is no longer referenced
    // from here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewDesc = null;
    target.crossBorderBtn = null;
  }
}
