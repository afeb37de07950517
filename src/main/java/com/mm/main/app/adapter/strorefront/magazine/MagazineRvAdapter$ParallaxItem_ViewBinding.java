/*
 * Binds the five views of a magazine row into its holder's fields, and nulls them on unbind. A
 * second unbind throws because the holder reference is already cleared.
 */
package com.mm.main.app.adapter.strorefront.magazine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class MagazineRvAdapter$ParallaxItem_ViewBinding implements Unbinder {
  private MagazineRvAdapter.ParallaxItem target;

  @UiThread
  public MagazineRvAdapter$ParallaxItem_ViewBinding(MagazineRvAdapter.ParallaxItem target,
      View source) {
    this.target = target;

    // Field and id names differ here. mTvName comes from R.id.name and mPEWIvBackground from
    // R.id.background. A missing view or a wrong type makes construction throw.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTvName'", TextView.class);
    target.mPEWIvBackground = Utils.findRequiredViewAsType(source, R.id.background, "field 'mPEWIvBackground'", ImageView.class);
    target.imgLikeHeart = Utils.findRequiredViewAsType(source, R.id.imgLikeHeart, "field 'imgLikeHeart'", ImageView.class);
    target.txvLikeCount = Utils.findRequiredViewAsType(source, R.id.txvLikeCount, "field 'txvLikeCount'", TextView.class);
    target.linBottom = Utils.findRequiredViewAsType(source, R.id.linBottom, "field 'linBottom'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagazineRvAdapter.ParallaxItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mPEWIvBackground = null;
    target.imgLikeHeart = null;
    target.txvLikeCount = null;
    target.linBottom = null;
  }
}
