/*
 * Connects ShareRulesActivity's web view and header buttons to views in its content view, routing
 * the back button to clickBack and the Done button to onClickCompleted. The two clickable views
 * are kept so unbind can detach their listeners after clearing the fields; unbind may be called
 * only once.
 */
package com.mm.main.app.activity.storefront.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class ShareRulesActivity_ViewBinding implements Unbinder {
  private ShareRulesActivity target;

  private View rulesBackView;

  private View completedView;

  @UiThread
  public ShareRulesActivity_ViewBinding(final ShareRulesActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field description if the id is missing or the view is of
    // another type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.rules_webView, "field 'webView'", BaseWebView.class);
    view = Utils.findRequiredView(source, R.id.rules_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.rules_back, "field 'btnBack'", LinearLayout.class);
    rulesBackView = view;
    // The debouncing listener drops a click that follows another too quickly, so clickBack cannot
    // fire twice from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.clickBack();
          }
        });
    view = Utils.findRequiredView(source, R.id.btnCompleted, "field 'btnCompleted' and method 'onClickCompleted'");
    target.btnCompleted = Utils.castView(view, R.id.btnCompleted, "field 'btnCompleted'", LinearLayout.class);
    completedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View v) {
            target.onClickCompleted();
          }
        });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRulesActivity target = this.target;
    // target doubles as the bound flag: it is null only after a previous unbind.
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.webView = null;
    target.btnBack = null;
    target.btnCompleted = null;

    // Detaching the listeners drops the anonymous listeners' reference to the activity.
    rulesBackView.setOnClickListener(null);
    rulesBackView = null;

    completedView.setOnClickListener(null);
    completedView = null;
  }

}
