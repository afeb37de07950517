/*
 * Binding for MerchantProfileHeaderViewHolder: the constructor resolves the five header views from
 * the item view into the holder's fields, and unbind nulls them and the stored target, after which
 * the binding cannot be used again.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantProfileHeaderViewHolder_ViewBinding implements Unbinder {
  private MerchantProfileHeaderViewHolder target;

  @UiThread
  public MerchantProfileHeaderViewHolder_ViewBinding(MerchantProfileHeaderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different class, so a layout
    // lacking any of the five views fails at holder creation.
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tvFollower, "field 'tvFollower'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", Button.class);
    target.lnFollower = Utils.findRequiredViewAsType(source, R.id.lnFollower, "field 'lnFollower'", LinearLayout.class);
    target.lnShare = Utils.findRequiredViewAsType(source, R.id.lnShare, "field 'lnShare'", LinearLayout.class);
    target.lnCS = Utils.findRequiredViewAsType(source, R.id.lnCS, "field 'lnCS'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantProfileHeaderViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFollower = null;
    target.btnFollow = null;
    target.lnFollower = null;
    target.lnShare = null;
    target.lnCS = null;
  }
}
