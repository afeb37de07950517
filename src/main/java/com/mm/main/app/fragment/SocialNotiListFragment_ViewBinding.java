/*
 * Binds SocialNotiListFragment's recycler view field to its layout and makes the back button call
 * onBackClick through a debounced listener. unbind nulls the field, removes the listener from the
 * retained back-button view, and throws if the bindings were already cleared.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class SocialNotiListFragment_ViewBinding implements Unbinder {
  private SocialNotiListFragment target;

  private View backButtonView;

  @UiThread
  public SocialNotiListFragment_ViewBinding(final SocialNotiListFragment target, View source) {
    this.target = target;

    target.rvSocialNotification = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvSocialNotification'", RecyclerView.class);
    View view;
    // The back button has no field in the fragment. This binding keeps the only reference to it,
    // for use in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialNotiListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind call throws IllegalStateException instead of
    // nulling the field again.
    this.target = null;

    target.rvSocialNotification = null;

    backButtonView.setOnClickListener(null);
    backButtonView = null;
  }
}
