package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class AboutCopyRightActivity_ViewBinding implements Unbinder {
  private AboutCopyRightActivity target;

  @UiThread
  public AboutCopyRightActivity_ViewBinding(AboutCopyRightActivity target, View source) {
    this.target = target;

    target.wvCopyRight = Utils.findRequiredViewAsType(source, R.id.wvCopyRight, "field 'wvCopyRight'", BaseWebView.class);
    target.textViewHeader = Utils.findRequiredViewAsType(source, R.id.textViewHeader, "field 'textViewHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutCopyRightActivity target = this.target;
    // A second call throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wvCopyRight = null;
    target.textViewHeader = null;
  }
}
