/*
 * Binds FindNewUserFragment's rvInvite field and sends clicks on tvSeeQRCode to seeQRCodeOnClick
 * through a debouncing listener. The constructor throws if either required view is missing. unbind
 * nulls the field and removes the listener, and a second unbind throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FindNewUserFragment_ViewBinding implements Unbinder {
  private FindNewUserFragment target;

  /**
   * Held so unbind can remove the click listener set in the constructor.
   */
  private View qrCodeView;

  @UiThread
  public FindNewUserFragment_ViewBinding(FindNewUserFragment target, View source) {
    this.target = target;

    target.rvInvite = Utils.findRequiredViewAsType(source, R.id.rvInvite, "field 'rvInvite'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.tvSeeQRCode, "method 'seeQRCodeOnClick'");
    qrCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.seeQRCodeOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindNewUserFragment target = this.target;
    // The first call nulls target, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvInvite = null;

    qrCodeView.setOnClickListener(null);
    qrCodeView = null;
  }
}
