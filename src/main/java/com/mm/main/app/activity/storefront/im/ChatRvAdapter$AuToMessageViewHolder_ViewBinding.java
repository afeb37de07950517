/*
 * Binds the two text views of an automatic-message row. The constructor finds txtContent and
 * timeTextView by id in the source view and stores them on the holder. unbind clears them again,
 * and it may be called only once.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ChatRvAdapter$AuToMessageViewHolder_ViewBinding implements Unbinder {
  private ChatRvAdapter.AuToMessageViewHolder target;

  @UiThread public ChatRvAdapter$AuToMessageViewHolder_ViewBinding(
      ChatRvAdapter.AuToMessageViewHolder target, View source) {
    this.target = target;

    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txtContent, "field 'txtContent'", TextView.class);
    target.timeTextView = Utils.findRequiredViewAsType(source, R.id.timeTextView, "field 'timeTextView'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    ChatRvAdapter.AuToMessageViewHolder target = this.target;
    // target is nulled right after this check, so a second unbind call fails here instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.timeTextView = null;
  }
}
