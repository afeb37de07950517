/*
 * Connects an ExpandableViewHolder to its inflated layout: the constructor looks up nine views by
 * resource id and stores each in the matching holder field, and unbind later drops those
 * references. A binding serves a single holder, and once unbound it cannot be used again.
 */
package com.mm.main.app.adapter.strorefront.discover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class DiscoverCategoryRVAdapter$ExpandableViewHolder_ViewBinding implements Unbinder {
  private DiscoverCategoryRVAdapter.ExpandableViewHolder target;

  @UiThread
  public DiscoverCategoryRVAdapter$ExpandableViewHolder_ViewBinding(
      DiscoverCategoryRVAdapter.ExpandableViewHolder target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if an id is absent from the layout or the view is not of
    // the stated class, so a layout missing any of these views fails when the holder is created
    // rather than on first use.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'rlTop'", RelativeLayout.class);
    target.bannerImageView = Utils.findRequiredViewAsType(source, R.id.bannerImageView, "field 'bannerImageView'", ImageView.class);
    target.tvCategoryTitle = Utils.findRequiredViewAsType(source, R.id.tvCategoryTitle, "field 'tvCategoryTitle'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rlContent, "field 'rlContent'", RelativeLayout.class);
    target.tvCategoryTitle2 = Utils.findRequiredViewAsType(source, R.id.tvCategoryTitle2, "field 'tvCategoryTitle2'", TextView.class);
    target.rlLowerDetail = Utils.findRequiredViewAsType(source, R.id.rlLowerDetail, "field 'rlLowerDetail'", RelativeLayout.class);
    target.horizontal_scroll = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll, "field 'horizontal_scroll'", HorizontalScrollView.class);
    target.llLogo = Utils.findRequiredViewAsType(source, R.id.llLogo, "field 'llLogo'", LinearLayout.class);
    target.rvSubCategory = Utils.findRequiredViewAsType(source, R.id.rvSubCategory, "field 'rvSubCategory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DiscoverCategoryRVAdapter.ExpandableViewHolder target = this.target;
    // Target is cleared before the fields, so a second unbind call fails here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer references any of its views, even if the holder
    // object itself is still kept.
    target.rlTop = null;
    target.bannerImageView = null;
    target.tvCategoryTitle = null;
    target.rlContent = null;
    target.tvCategoryTitle2 = null;
    target.rlLowerDetail = null;
    target.horizontal_scroll = null;
    target.llLogo = null;
    target.rvSubCategory = null;
  }
}
