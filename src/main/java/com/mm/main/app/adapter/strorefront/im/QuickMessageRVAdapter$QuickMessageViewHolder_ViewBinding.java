/*
 * Finds the four views of a quick-message row by id and stores them on a QuickMessageViewHolder,
 * then clears them again on unbind. unbind may run only once, because it drops the target and a
 * second call throws.
 */
package com.mm.main.app.adapter.strorefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class QuickMessageRVAdapter$QuickMessageViewHolder_ViewBinding implements Unbinder {
  private QuickMessageRVAdapter.QuickMessageViewHolder target;

  @UiThread
  public QuickMessageRVAdapter$QuickMessageViewHolder_ViewBinding(
      QuickMessageRVAdapter.QuickMessageViewHolder target, View source) {
    this.target = target;

    target.txtMessage = Utils.findRequiredViewAsType(source, R.id.txtMessage, "field 'txtMessage'", TextView.class);
    target.linearMessage = Utils.findRequiredViewAsType(source, R.id.linearMessage, "field 'linearMessage'", LinearLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    // root is taken as a plain View, so unlike the three typed lookups above it has no class
    // check.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickMessageRVAdapter.QuickMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that a second unbind fails at the check above.
    this.target = null;

    target.txtMessage = null;
    target.linearMessage = null;
    target.imgView = null;
    target.root = null;
  }
}
