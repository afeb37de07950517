/*
 * Attaches IntroItemFragment's three image fields to the inflated page and routes clicks on both
 * the skip and open buttons to onSkip. The constructor keeps the two clicked views in their own
 * fields, so unbind can remove their listeners after the fragment's fields are nulled. unbind may
 * run only once.
 */
package com.mm.main.app.activity.storefront.intro;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class IntroItemFragment_ViewBinding implements Unbinder {
  private IntroItemFragment target;

  private View skipClickTarget;

  private View openClickTarget;

  @UiThread
  public IntroItemFragment_ViewBinding(final IntroItemFragment target, View source) {
    this.target = target;

    target.imgBackGround = Utils.findRequiredViewAsType(source, R.id.imgBackGround, "field 'imgBackGround'", ImageView.class);
    View view;
    // The same lookup both fills the field and yields the view that receives the listener;
    // DebouncingOnClickListener drops a click that arrives right after another one.
    target.imgSkip = Utils.castView(view = Utils.findRequiredView(source, R.id.imgSkip, "field 'imgSkip' and method 'onSkip'"), R.id.imgSkip, "field 'imgSkip'", ImageView.class);
    skipClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
    target.imgOpen = Utils.castView(view = Utils.findRequiredView(source, R.id.imgOpen, "field 'imgOpen' and method 'onSkip'"), R.id.imgOpen, "field 'imgOpen'", ImageView.class);
    openClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSkip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBackGround = null;
    target.imgSkip = null;
    target.imgOpen = null;

    // Clearing the listeners stops a tap after unbind from calling onSkip on the released
    // fragment.
    skipClickTarget.setOnClickListener(null);
    skipClickTarget = null;
    openClickTarget.setOnClickListener(null);
    openClickTarget = null;
  }
}
