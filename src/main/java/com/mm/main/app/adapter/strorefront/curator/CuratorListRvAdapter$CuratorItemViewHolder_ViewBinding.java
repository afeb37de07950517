/*
 * Looks up the five views of a curator row in the inflated item view by resource id and stores
 * them in the holder's fields, then sets those fields back to null on unbind. Each lookup is
 * required and checked against the expected class, so a layout missing one of these ids, or
 * holding a view of another type there, throws when the holder is created instead of failing later
 * at first use.
 */
package com.mm.main.app.adapter.strorefront.curator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

public class CuratorListRvAdapter$CuratorItemViewHolder_ViewBinding implements Unbinder {
  private CuratorListRvAdapter.CuratorItemViewHolder target;

  @UiThread
  public CuratorListRvAdapter$CuratorItemViewHolder_ViewBinding(
      CuratorListRvAdapter.CuratorItemViewHolder target, View source) {
    this.target = target;

    target.ivCuratorCover =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivCuratorCover, "field 'ivCuratorCover'", ImageView.class);
    target.ivCuratorPhoto =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivCuratorPhoto, "field 'ivCuratorPhoto'", ImageView.class);
    target.tvCuratorName =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvCuratorName, "field 'tvCuratorName'", TextView.class);
    target.tvFollowerCount =
        butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tvFollowerCount, "field 'tvFollowerCount'", TextView.class);
    target.buttonFollowFeature =
        butterknife.internal.Utils.findRequiredViewAsType(
            source, R.id.btnFollow, "field 'buttonFollowFeature'", ButtonFollowFeature.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratorListRvAdapter.CuratorItemViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding may be unbound once
    // only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before clearing the fields means this binding no longer reaches the holder
    // after unbind.
    this.target = null;

    target.ivCuratorCover = null;
    target.ivCuratorPhoto = null;
    target.tvCuratorName = null;
    target.tvFollowerCount = null;
    target.buttonFollowFeature = null;
  }
}
