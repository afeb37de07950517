/*
 * Fills a like row's view holder with its follow button, profile image, curator badge, name text
 * and profile container, each found by id in the row view and cast to the field's type. unbind()
 * clears all five fields and drops the holder, so a second call throws. The holder's constructor
 * keeps the Unbinder it gets back.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFollowFeature;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostLikeRvAdapter$PostLikeViewHolder_ViewBinding implements Unbinder {
  private PostLikeRvAdapter.PostLikeViewHolder target;

  @UiThread
  public PostLikeRvAdapter$PostLikeViewHolder_ViewBinding(PostLikeRvAdapter.PostLikeViewHolder target,
      View source) {
    this.target = target;

    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonFollowFeature.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.imgProfile, "field 'imgProfile'", CircleImageView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'tvUserName'", TextView.class);
    target.rlProfile = Utils.findRequiredViewAsType(source, R.id.rlProfile, "field 'rlProfile'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PostLikeRvAdapter.PostLikeViewHolder target = this.target;
    // The target is cleared before the fields, so calling this twice throws instead of clearing
    // them again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFollow = null;
    target.imgProfile = null;
    target.imgIsCurator = null;
    target.tvUserName = null;
    target.rlProfile = null;
  }
}
