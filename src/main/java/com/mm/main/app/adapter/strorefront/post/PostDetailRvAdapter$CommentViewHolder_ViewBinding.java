/*
 * Binds the six view fields of a comment row holder in PostDetailRvAdapter and clears them again
 * on unbind. Every lookup is required, so the comment layout must contain each listed id with a
 * matching view type. The holder's constructor does not keep the returned Unbinder, so the adapter
 * never calls unbind.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PostDetailRvAdapter$CommentViewHolder_ViewBinding implements Unbinder {
  private PostDetailRvAdapter.CommentViewHolder target;

  @UiThread
  public PostDetailRvAdapter$CommentViewHolder_ViewBinding(PostDetailRvAdapter.CommentViewHolder target,
      View source) {
    this.target = target;

    // The avatar image and the layout around it are bound separately; the adapter attaches the
    // avatar click to fmPosterAvatar.
    target.ivCommentedUser = Utils.findRequiredViewAsType(source, R.id.ivCommentedUser, "field 'ivCommentedUser'", CircleImageView.class);
    target.imgIsCurator = Utils.findRequiredViewAsType(source, R.id.imgIsCurator, "field 'imgIsCurator'", ImageView.class);
    target.fmPosterAvatar = Utils.findRequiredViewAsType(source, R.id.fmPosterAvatar, "field 'fmPosterAvatar'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailRvAdapter.CommentViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCommentedUser = null;
    target.imgIsCurator = null;
    target.fmPosterAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvContent = null;
  }
}
