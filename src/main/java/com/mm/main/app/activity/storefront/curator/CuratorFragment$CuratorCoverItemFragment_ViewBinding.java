/*
 * Binds a CuratorCoverItemFragment's view fields to the views in its inflated layout, then clears
 * them again. The constructor looks up each view by id in the given source view and checks its
 * type. unbind nulls the same five fields.
 */
package com.mm.main.app.activity.storefront.curator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

public class CuratorFragment$CuratorCoverItemFragment_ViewBinding implements Unbinder {
  private CuratorFragment.CuratorCoverItemFragment target;

  @UiThread
  public CuratorFragment$CuratorCoverItemFragment_ViewBinding(
      CuratorFragment.CuratorCoverItemFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.tvCuratorName = Utils.findRequiredViewAsType(source, R.id.tvCuratorName, "field 'tvCuratorName'", TextView.class);
    target.tvFollowerCount = Utils.findRequiredViewAsType(source, R.id.tvFollowerCount, "field 'tvFollowerCount'", TextView.class);
    target.ivCuratorCover = Utils.findRequiredViewAsType(source, R.id.ivCuratorCover, "field 'ivCuratorCover'", ImageView.class);
    target.cvCuratorCover = Utils.findRequiredView(source, R.id.cvCuratorCover, "field 'cvCuratorCover'");
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonFollowFeature.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratorFragment.CuratorCoverItemFragment target = this.target;
    // A second unbind call throws rather than passing quietly, because the first call has already
    // cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCuratorName = null;
    target.tvFollowerCount = null;
    target.ivCuratorCover = null;
    target.cvCuratorCover = null;
    target.btnFollow = null;
  }
}
