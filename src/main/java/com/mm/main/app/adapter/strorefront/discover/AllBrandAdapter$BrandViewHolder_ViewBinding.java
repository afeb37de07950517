/*
 * Wires a brand-list row holder to its layout: the constructor finds the name text, the selection
 * arrow and the follow button in the row view and assigns them to the holder, while unbind sets
 * all three back to null.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

public class AllBrandAdapter$BrandViewHolder_ViewBinding implements Unbinder {
  private AllBrandAdapter.BrandViewHolder holder;

  @UiThread
  public AllBrandAdapter$BrandViewHolder_ViewBinding(AllBrandAdapter.BrandViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup throws if the id is missing from the row or the view has a different type, so
    // the layout must provide all three.
    holder.contentTv = Utils.findRequiredViewAsType(source, R.id.item_filter_all_pickup_content, "field 'contentTv'", CheckedTextView.class);
    holder.selectIv = Utils.findRequiredViewAsType(source, R.id.item_filter_all_arrow, "field 'selectIv'", ImageView.class);
    holder.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonFollowFeature.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBrandAdapter.BrandViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.contentTv = null;
    holder.selectIv = null;
    holder.btnFollow = null;
  }
}
