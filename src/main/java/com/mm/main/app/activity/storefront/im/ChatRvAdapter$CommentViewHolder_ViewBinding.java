/*
 * Adds the avatar and title views of a comment row on top of the parent-comment binding, which
 * supplies the content, error, progress and time views. Construction runs the parent lookups
 * first. unbind clears this level's two fields and then delegates upward.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatRvAdapter$CommentViewHolder_ViewBinding extends
    ChatRvAdapter$ParentCommentViewHolder_ViewBinding {
  private ChatRvAdapter.CommentViewHolder target;

  @UiThread public ChatRvAdapter$CommentViewHolder_ViewBinding(ChatRvAdapter.CommentViewHolder target,
      View source) {
    // The parent receives the same holder, typed as ParentCommentViewHolder, and fills its six
    // fields from the same source view.
    super(target, source);
    this.target = target;

    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatRvAdapter.CommentViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgAvatar = null;
    target.txtTitle = null;

    super.unbind();
  }
}
