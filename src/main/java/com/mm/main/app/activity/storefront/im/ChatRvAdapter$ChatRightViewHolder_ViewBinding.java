/*
 * Adds the right-side row's error button and loading spinner to the shared chat-row binding. The
 * parent constructor binds the common views first, then this one adds its two. unbind clears this
 * level's fields before handing off to the parent.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ChatRvAdapter$ChatRightViewHolder_ViewBinding extends
    ChatRvAdapter$ChatViewHolder_ViewBinding {
  private ChatRvAdapter.ChatRightViewHolder target;

  @UiThread public ChatRvAdapter$ChatRightViewHolder_ViewBinding(
      ChatRvAdapter.ChatRightViewHolder target, View source) {
    // Binds the inherited avatar, badge, time and container fields, and throws if any of them is
    // missing from source.
    super(target, source);
    this.target = target;

    target.btnError = Utils.findRequiredViewAsType(source, R.id.btnError, "field 'btnError'", ImageView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ChatRvAdapter.ChatRightViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnError = null;
    target.progressLoading = null;

    // This call comes last so the parent clears the shared fields and its own target reference;
    // skipping it would leave those views held.
    super.unbind();
  }
}
