/*
 * Connects ZoneFragment's six view fields to views in the inflated layout after the
 * ViewPagerFragment binding has set up its own. unbind nulls these fields and then lets the
 * superclass clear its own fields, and a second call throws.
 */
package com.mm.main.app.fragment.redblackzone;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonStickyInviteRegister;
import com.mm.storefront.app.R;

public class ZoneFragment_ViewBinding extends ViewPagerFragment_ViewBinding {
  private ZoneFragment target;

  @UiThread
  public ZoneFragment_ViewBinding(ZoneFragment target, View source) {
    super(target, source);
    this.target = target;

    // With ButterKnife's findRequiredViewAsType, a missing id or a view of the wrong type fails
    // right away instead of leaving a null field.
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_ivSearch, "field 'llSearch'", LinearLayout.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    // flCart is declared as a plain View, so no type check is needed.
    target.flCart = Utils.findRequiredView(source, R.id.flCart, "field 'flCart'");
    target.btnStickyInviteRegister = Utils.findRequiredViewAsType(source, R.id.btnStickyInviteRegister, "field 'btnStickyInviteRegister'", ButtonStickyInviteRegister.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", RelativeLayout.class);
    target.ivCart = Utils.findRequiredViewAsType(source, R.id.ivCart, "field 'ivCart'", ImageView.class);
  }

  @Override
  public void unbind() {
    ZoneFragment target = this.target;
    // Keeps unbind to one call per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSearch = null;
    target.ivSearch = null;
    target.flCart = null;
    target.btnStickyInviteRegister = null;
    target.topBar = null;
    target.ivCart = null;

    // This class's fields are cleared before the superclass unbinds its own.
    super.unbind();
  }
}
