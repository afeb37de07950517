/*
 * Binds the single text view of the view-all-comments row, where PostDetailRvAdapter writes the
 * comment count, and clears it on unbind.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostDetailRvAdapter$ViewAllCommentViewHolder_ViewBinding implements Unbinder {
  private PostDetailRvAdapter.ViewAllCommentViewHolder target;

  @UiThread
  public PostDetailRvAdapter$ViewAllCommentViewHolder_ViewBinding(
      PostDetailRvAdapter.ViewAllCommentViewHolder target, View source) {
    this.target = target;

    target.tvCommentSize = Utils.findRequiredViewAsType(source, R.id.tvCommentSize, "field 'tvCommentSize'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailRvAdapter.ViewAllCommentViewHolder target = this.target;
    // Target is set to null just below, so this check makes any second unbind throw instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCommentSize = null;
  }
}
