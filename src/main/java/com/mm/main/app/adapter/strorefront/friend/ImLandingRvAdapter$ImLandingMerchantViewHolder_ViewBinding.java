/*
 * Connects the six fields of ImLandingRvAdapter.ImLandingMerchantViewHolder to one inflated
 * merchant row, and clears them again on unbind. The constructor runs from ButterKnife.bind in the
 * holder's constructor; unbind works once, then throws.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ImLandingRvAdapter$ImLandingMerchantViewHolder_ViewBinding implements Unbinder {
  private ImLandingRvAdapter.ImLandingMerchantViewHolder target;

  @UiThread
  public ImLandingRvAdapter$ImLandingMerchantViewHolder_ViewBinding(
      ImLandingRvAdapter.ImLandingMerchantViewHolder target, View source) {
    this.target = target;

    // This layout uses snake_case ids such as iv_merchant, so field names and id names differ. A
    // missing id or a view of the wrong type throws IllegalStateException when the holder is
    // created.
    target.ivMerchant = Utils.findRequiredViewAsType(source, R.id.iv_merchant, "field 'ivMerchant'", ImageView.class);
    target.txtMerchant = Utils.findRequiredViewAsType(source, R.id.txt_merchant, "field 'txtMerchant'", TextView.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
    target.txtWaitingCount = Utils.findRequiredViewAsType(source, R.id.txt_waitingCount, "field 'txtWaitingCount'", TextView.class);
    // viewFooter and iconColor are plain Views; the adapter only changes their visibility or
    // background.
    target.viewFooter = Utils.findRequiredView(source, R.id.viewFooter, "field 'viewFooter'");
    target.iconColor = Utils.findRequiredView(source, R.id.iconColor, "field 'iconColor'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ImLandingRvAdapter.ImLandingMerchantViewHolder target = this.target;
    // Released bindings have a null target, so repeating unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMerchant = null;
    target.txtMerchant = null;
    target.btnChat = null;
    target.txtWaitingCount = null;
    target.viewFooter = null;
    target.iconColor = null;
  }
}
