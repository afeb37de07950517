/*
 * Connects FilterActivity's view fields to views in the given source view and loads a set of its
 * label strings from resources in that view's context. The OK button is not kept as a field on the
 * activity; only its click handler, which calls okButtonClick, is attached. unbind sets the view
 * fields back to null and detaches the click listener, while the string fields keep their values.
 * Calling unbind a second time throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.filter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class FilterActivity_ViewBinding implements Unbinder {
  private FilterActivity target;

  /**
   * Kept only so that unbind can remove the click listener, since the activity has no field for
   * this button.
   */
  private View buttonOkView;

  @UiThread
  public FilterActivity_ViewBinding(final FilterActivity target, View source) {
    this.target = target;

    View view;
    target.textViewProductNumber = Utils.findRequiredViewAsType(source, R.id.textViewProductNumber, "field 'textViewProductNumber'", TextView.class);
    // The activity's parentView is bound to the view with id mainView, not to one named
    // parentView.
    target.parentView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'parentView'", RelativeLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    target.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
    target.rvFilter = Utils.findRequiredViewAsType(source, R.id.rvFilter, "field 'rvFilter'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.buttonOk, "method 'okButtonClick'");
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.okButtonClick();
      }
    });
    // The strings are read once, at bind time, in the context of the source view.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.LB_CA_FILTER = res.getString(R.string.LB_CA_FILTER);
    target.LB_CA_RESET = res.getString(R.string.LB_CA_RESET);
    target.LB_CA_BRAND = res.getString(R.string.LB_CA_BRAND);
    target.LB_CA_MERCHANT = res.getString(R.string.LB_CA_MERCHANT);
    target.LB_CA_CATEGORY = res.getString(R.string.LB_CA_CATEGORY);
    target.LB_CA_COLOUR = res.getString(R.string.LB_CA_COLOUR);
    target.LB_CA_SIZE = res.getString(R.string.LB_CA_SIZE);
    target.LB_CA_NUM_PRODUCTS_1 = res.getString(R.string.LB_CA_NUM_PRODUCTS_1);
    target.LB_CA_NUM_PRODUCTS_2 = res.getString(R.string.LB_CA_NUM_PRODUCTS_2);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterActivity target = this.target;
    // Guards against a second unbind, since this.target is set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewProductNumber = null;
    target.parentView = null;
    target.progressBar = null;
    target.bgView = null;
    target.rvFilter = null;

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
  }
}
