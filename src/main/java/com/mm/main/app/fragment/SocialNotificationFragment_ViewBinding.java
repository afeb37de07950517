/*
 * Connects SocialNotificationFragment's five view fields to views in an inflated layout, and
 * clears them again. The constructor looks up each id in source and casts it to the field's type.
 * ButterKnife's findRequiredViewAsType fails when a view is missing. unbind nulls every field.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SocialNotificationFragment_ViewBinding implements Unbinder {
  private SocialNotificationFragment target;

  @UiThread
  public SocialNotificationFragment_ViewBinding(SocialNotificationFragment target, View source) {
    this.target = target;

    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.vNoResult = Utils.findRequiredViewAsType(source, R.id.vNoResult, "field 'vNoResult'", RelativeLayout.class);
    target.imgNoResult = Utils.findRequiredViewAsType(source, R.id.imgNoResult, "field 'imgNoResult'", ImageView.class);
    target.txtNoResult = Utils.findRequiredViewAsType(source, R.id.txtNoResult, "field 'txtNoResult'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialNotificationFragment target = this.target;
    // Since target is cleared on the first call, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.txtTitle = null;
    target.vNoResult = null;
    target.imgNoResult = null;
    target.txtNoResult = null;
  }
}
