/*
 * Binding that sets TitleViewHolder's vTitle from the item view, requiring a ViewGroup there, and
 * nulls it on unbind.
 */
package com.mm.main.app.adapter.strorefront.profile.viewHolder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class TitleViewHolder_ViewBinding implements Unbinder {
  private TitleViewHolder target;

  @UiThread
  public TitleViewHolder_ViewBinding(TitleViewHolder target, View source) {
    this.target = target;

    target.vTitle = Utils.findRequiredViewAsType(source, R.id.vTitle, "field 'vTitle'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Unbind works once; a second call finds target null and throws IllegalStateException.
    this.target = null;

    target.vTitle = null;
  }
}
