/*
 * Attaches and detaches IntroActivity's view fields: the constructor looks each one up in the
 * given root view, and unbind nulls them so the activity stops holding its views.
 */
package com.mm.main.app.activity.storefront.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.CirclePageIndicator;
import com.mm.storefront.app.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  @UiThread
  public IntroActivity_ViewBinding(IntroActivity target, View source) {
    this.target = target;

    // The findRequiredView methods throw if the id is absent from the layout, and the typed form
    // also throws if the view has another class.
    target.customViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'customViewPager'", ViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", CirclePageIndicator.class);
    target.viewBackground = Utils.findRequiredView(source, R.id.viewBackground, "field 'viewBackground'");
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroActivity target = this.target;
    // A second unbind call fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.customViewPager = null;
    target.indicator = null;
    target.viewBackground = null;
  }
}
