/*
 * Connects ShareFullActivity's annotated fields to views in its content view and routes the back
 * and Done clicks to clickBack and onClickCompleted. The constructor fills the fields and keeps
 * the two clickable views so unbind can later detach their listeners; unbind then clears every
 * field and may run only once.
 */
package com.mm.main.app.activity.storefront.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ShareFullActivity_ViewBinding implements Unbinder {
  private ShareFullActivity target;

  private View rulesBackView;

  private View completedView;

  @UiThread
  public ShareFullActivity_ViewBinding(final ShareFullActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the id is missing from the layout
    // or the view has another type.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rules_back, "field 'btnBack' and method 'clickBack'");
    target.btnBack = Utils.castView(view, R.id.rules_back, "field 'btnBack'", LinearLayout.class);
    rulesBackView = view;
    // A debouncing listener drops a click that follows another too quickly, so a double tap cannot
    // run clickBack twice.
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
    target.completedTv = Utils.findRequiredViewAsType(source, R.id.completed, "field 'completedTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareFullActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if(target == null)
      throw new IllegalStateException("Bindings already cleared.");

    this.target = null;
    target.titleTv = null;
    target.btnBack = null;
    target.btnCompleted = null;
    target.completedTv = null;

    // Removing the listeners drops the views' reference to the activity held by the anonymous
    // listener classes.
    rulesBackView.setOnClickListener(null);
    rulesBackView = null;

    completedView.setOnClickListener(null);
    completedView = null;
  }

}
