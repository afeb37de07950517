/*
 * Connects a like row's holder to its views. The constructor finds each required view in the row
 * by id and stores it, typed, in the holder's field, and unbind sets those fields back to null.
 * ButterKnife.bind in UserLikeHolder's constructor creates one of these per holder, and unbind may
 * succeed only once.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductUserLikesAdapter$UserLikeHolder_ViewBinding implements Unbinder {
  private ProductUserLikesAdapter.UserLikeHolder target;

  @UiThread
  public ProductUserLikesAdapter$UserLikeHolder_ViewBinding(ProductUserLikesAdapter.UserLikeHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another class, so the
    // layout and the field types must agree.
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txvUserName, "field 'txvUserName'", TextView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.txvTime = Utils.findRequiredViewAsType(source, R.id.txvTime, "field 'txvTime'", TextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonFollowFeature.class);
    target.llNameLayout = Utils.findRequiredViewAsType(source, R.id.llNameLayout, "field 'llNameLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductUserLikesAdapter.UserLikeHolder target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so this object no longer holds the holder.
    this.target = null;

    target.txvUserName = null;
    target.imgAvatar = null;
    target.txvTime = null;
    target.btnFollow = null;
    target.llNameLayout = null;
  }
}
