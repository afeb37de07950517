/*
 * Attaches the brand cell's five view fields to views found by id under the source view, and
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

public class ChannelFeedBrandCell_ViewBinding implements Unbinder {
  private ChannelFeedBrandCell target;

  @UiThread
  public ChannelFeedBrandCell_ViewBinding(ChannelFeedBrandCell target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when this lookup fails.
    target.imgPost = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_img, "field 'imgPost'", ImageView.class);
    target.videoIv = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_video, "field 'videoIv'", ImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_name, "field 'nameTv'", TextView.class);
    target.desTv = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_des, "field 'desTv'", TextView.class);
    target.moneyOffTv = Utils.findRequiredViewAsType(source, R.id.post_feed_brand_fee, "field 'moneyOffTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelFeedBrandCell target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the cell's view fields are null until it is bound again.
    target.imgPost = null;
    target.videoIv = null;
    target.nameTv = null;
    target.desTv = null;
    target.moneyOffTv = null;
  }
}
