/*
 * Base binding for comment-style chat rows. It looks up six views in the row, from the outer
 * commentParentView to the sub-time label, and writes them onto the holder; unbind sets them back
 * to null. The comment and transfer-redirect bindings extend it, calling its constructor before
 * their own lookups and its unbind after clearing their own fields. @CallSuper on unbind marks
 * that overriding classes must keep that upward call.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ChatRvAdapter$ParentCommentViewHolder_ViewBinding implements Unbinder {
  private ChatRvAdapter.ParentCommentViewHolder target;

  @UiThread public ChatRvAdapter$ParentCommentViewHolder_ViewBinding(
      ChatRvAdapter.ParentCommentViewHolder target, View source) {
    this.target = target;

    // This uses plain findRequiredView with no type, so commentParentView is kept as a bare View
    // of whatever class the layout uses.
    target.commentParentView = Utils.findRequiredView(source, R.id.commentParentView, "field 'commentParentView'");
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.btnError = Utils.findRequiredViewAsType(source, R.id.btnError, "field 'btnError'", ImageView.class);
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.progressLoading, "field 'progressLoading'", ProgressBar.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
    target.txtSubTime = Utils.findRequiredViewAsType(source, R.id.txtSubTime, "field 'txtSubTime'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ChatRvAdapter.ParentCommentViewHolder target = this.target;
    // Because target is nulled right after this check, calling unbind twice throws on the second
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentParentView = null;
    target.txtContent = null;
    target.btnError = null;
    target.progressLoading = null;
    target.timeTextView = null;
    target.txtSubTime = null;
  }
}
