/*
 * Finds the logo image, the brand name text and the cross-border button of the merchant section
 * and stores them in MerchantHolder, where bindMerchant loads the logo, sets the name and its
 * maximum width and toggles the button; unbind nulls them.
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

public class OMSDetailsRvAdapter$MerchantHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.MerchantHolder target;

  @UiThread
  public OMSDetailsRvAdapter$MerchantHolder_ViewBinding(OMSDetailsRvAdapter.MerchantHolder target,
      View source) {
    this.target = target;

    target.imgBrandImageView = Utils.findRequiredViewAsType(source, R.id.imgBrandImageView, "field 'imgBrandImageView'", ImageView.class);
    target.txvBrandName = Utils.findRequiredViewAsType(source, R.id.txvBrandName, "field 'txvBrandName'", TextView.class);
    // crossBorderBtn must be a Button in the layout; any other view type under that id throws
    // IllegalStateException.
    target.crossBorderBtn = Utils.findRequiredViewAsType(source, R.id.crossBorderBtn, "field 'crossBorderBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OMSDetailsRvAdapter.MerchantHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBrandImageView = null;
    target.txvBrandName = null;
    target.crossBorderBtn = null;
  }
}
