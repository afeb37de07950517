/*
 * Connects each annotated view field of MagazineLandingFragment to its view in the inflated
 * layout, and clears those fields again on unbind. The constructor fills all five fields from the
 * source view; unbind nulls them and can run only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.main.app.view.ButtonStickyInviteRegister;
import com.mm.main.app.view.ViewLoadingPlaceHolder;
import com.mm.storefront.app.R;

public class MagazineLandingFragment_ViewBinding implements Unbinder {
  private MagazineLandingFragment target;

  @UiThread
  public MagazineLandingFragment_ViewBinding(MagazineLandingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // naming the field in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", BaseWebView.class);
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", TextView.class);
    target.viewLoadingPlaceholder = Utils.findRequiredViewAsType(source, R.id.viewLoadingPlaceholder, "field 'viewLoadingPlaceholder'", ViewLoadingPlaceHolder.class);
    target.flPageNotFount = Utils.findRequiredViewAsType(source, R.id.flPageNotFount, "field 'flPageNotFount'", ViewGroup.class);
    target.btnStickyInviteRegister = Utils.findRequiredViewAsType(source, R.id.btnStickyInviteRegister, "field 'btnStickyInviteRegister'", ButtonStickyInviteRegister.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MagazineLandingFragment target = this.target;
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the views, so its null checks skip
    // the now-released views.
    target.webView = null;
    target.tvNotFound = null;
    target.viewLoadingPlaceholder = null;
    target.flPageNotFount = null;
    target.btnStickyInviteRegister = null;
  }
}
