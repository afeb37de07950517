/*
 * Fills GenericContentPageFragment's WebView, title and no-content fields from the inflated layout
 * by id, and clears them in unbind, which throws IllegalStateException if called a second time.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class GenericContentPageFragment_ViewBinding implements Unbinder {
  private GenericContentPageFragment target;

  @UiThread
  public GenericContentPageFragment_ViewBinding(GenericContentPageFragment target, View source) {
    this.target = target;

    target.genericWebView =
        Utils.findRequiredViewAsType(source, R.id.genericContentWv, "field 'genericWebView'", BaseWebView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTxt'", TextView.class);
    // flNoContent is fetched as a plain View, so no type check applies, but the id must still be
    // present in the layout.
    target.flNoContent = Utils.findRequiredView(source, R.id.flNoContent, "field 'flNoContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GenericContentPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.genericWebView = null;
    target.titleTxt = null;
    target.flNoContent = null;
  }
}
