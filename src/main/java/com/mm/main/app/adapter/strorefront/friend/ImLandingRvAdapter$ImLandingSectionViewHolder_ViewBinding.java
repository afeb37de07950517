/*
 * Connects the seven header fields of ImLandingRvAdapter.ImLandingSectionViewHolder to one
 * inflated section header, and clears them on unbind. The same holder type serves both sections,
 * so every field is looked up even when bindHeader hides that part of the header. unbind can run
 * once per binding.
 */
package com.mm.main.app.adapter.strorefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

/**
 * ButterKnife binding for the section header. Both layoutMerchant and layoutUser must exist,
 * because bindHeader toggles both.
 */
public class ImLandingRvAdapter$ImLandingSectionViewHolder_ViewBinding implements Unbinder {
  private ImLandingRvAdapter.ImLandingSectionViewHolder target;

  @UiThread
  public ImLandingRvAdapter$ImLandingSectionViewHolder_ViewBinding(
      ImLandingRvAdapter.ImLandingSectionViewHolder target, View source) {
    this.target = target;

    // Ids here mix snake_case (layout_merchant, txt_orderby, txt_filter) with camelCase
    // (linearOrder, linearFilter, imgArrow). Each must exist with the listed type, or ButterKnife
    // throws IllegalStateException when the holder is built.
    target.layoutMerchant = Utils.findRequiredViewAsType(source, R.id.layout_merchant, "field 'layoutMerchant'", RelativeLayout.class);
    target.layoutUser = Utils.findRequiredViewAsType(source, R.id.layout_user, "field 'layoutUser'", RelativeLayout.class);
    target.txtOrderBy = Utils.findRequiredViewAsType(source, R.id.txt_orderby, "field 'txtOrderBy'", TextView.class);
    target.txtFilter = Utils.findRequiredViewAsType(source, R.id.txt_filter, "field 'txtFilter'", TextView.class);
    target.linearOrder = Utils.findRequiredViewAsType(source, R.id.linearOrder, "field 'linearOrder'", LinearLayout.class);
    target.linearFilter = Utils.findRequiredViewAsType(source, R.id.linearFilter, "field 'linearFilter'", LinearLayout.class);
    target.imgArrow = Utils.findRequiredViewAsType(source, R.id.imgArrow, "field 'imgArrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImLandingRvAdapter.ImLandingSectionViewHolder target = this.target;
    // target doubles as the live flag: after the first unbind it is null, and further calls throw
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutMerchant = null;
    target.layoutUser = null;
    target.txtOrderBy = null;
    target.txtFilter = null;
    target.linearOrder = null;
    target.linearFilter = null;
    target.imgArrow = null;
  }
}
