/*
 * Attaches the merchant cell's seven view fields to views found by id under the source view, and
 * detaches them on unbind. Each lookup fails with an error naming the field if the id is missing
 * or the view has another type. unbind clears its own target before clearing the fields, so a
 * second call throws IllegalStateException.
 */
package com.mm.main.app.channel.cell;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ChannelFeedMerchantCell_ViewBinding implements Unbinder {
  private ChannelFeedMerchantCell target;

  @UiThread
  public ChannelFeedMerchantCell_ViewBinding(ChannelFeedMerchantCell target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when this lookup fails; every field
    // the cell marks with BindView is looked up here.
    target.imgPost = Utils.findRequiredViewAsType(source, R.id.post_feed_merchant_img, "field 'imgPost'", ImageView.class);
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.post_feed_merchant_video, "field 'videoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.post_feed_merchant_name, "field 'nameTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.post_feed_merchant_des, "field 'desTv'", TextView.class);
    target.moneyOffTv = Utils.findRequiredViewAsType(source, R.id.post_feed_merchant_fee, "field 'moneyOffTv'", TextView.class);
    target.overSeasTv = Utils.findRequiredViewAsType(source, R.id.post_feed_merchant_overseas, "field 'overSeasTv'", TextView.class);
    target.newTv = Utils.findRequiredViewAsType(source, R.id.post_feed_merchant_new_store, "field 'newTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFeedMerchantCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind call fail at the check above.
    this.target = null;

    // After this the cell's seven view fields are null until it is bound again.
    target.imgPost = null;
    target.videoIv = null;
    target.nameTv = null;
    target.desTv = null;
    target.moneyOffTv = null;
    target.overSeasTv = null;
    target.newTv = null;
  }
}
