/*
 * Fills the VIP status row holder with its tier label, red-dot image and clickable access layout,
 * each found by id in the item view through ButterKnife. Unbind nulls the three fields and allows
 * only one call.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.storefront.app.R;

public class SelfProfileRvAdapterVerbose$VipViewHolder_ViewBinding implements Unbinder {
  private SelfProfileRvAdapterVerbose.VipViewHolder target;

  @UiThread
  public SelfProfileRvAdapterVerbose$VipViewHolder_ViewBinding(
      SelfProfileRvAdapterVerbose.VipViewHolder target, View source) {
    this.target = target;

    // The holder's constructor binds after marking its layout params full span, so these lookups
    // run on an item view that is already configured.
    target.txvVipLevel = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.txvVipLevel, "field 'txvVipLevel'", TextView.class);
    target.imgRedDot = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.imgRedDot, "field 'imgRedDot'", ImageView.class);
    target.rlVipAccessLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rlVipAccessLayout, "field 'rlVipAccessLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelfProfileRvAdapterVerbose.VipViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txvVipLevel = null;
    target.imgRedDot = null;
    target.rlVipAccessLayout = null;
  }
}
