/*
 * Binding for MerchantProfileFeaturedTileViewHolder: the constructor looks up rvFeatureImages in
 * the item view and stores it in the holder, and unbind clears that field exactly once.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MerchantProfileFeaturedTileViewHolder_ViewBinding implements Unbinder {
  private MerchantProfileFeaturedTileViewHolder target;

  @UiThread
  public MerchantProfileFeaturedTileViewHolder_ViewBinding(MerchantProfileFeaturedTileViewHolder target,
      View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.rvFeatureImages = Utils.findRequiredViewAsType(source, R.id.rvFeatureImages, "field 'rvFeatureImages'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantProfileFeaturedTileViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFeatureImages = null;
  }
}
