/*
 * Connects CampaignProgressActivity's bound fields to views inside a source view and wires three
 * click handlers: learn-more to tvClosePopupClick, the exit area to onClickexitSpace and the close
 * button to closePopup. The constructor finds each required view by id and type. unbind later
 * nulls every field and removes the listeners, and it may run only once.
 */
package com.mm.main.app.activity.storefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CampaignProgressActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null value marks the binding as already released.
   */
  private CampaignProgressActivity target;

  /**
   * Views kept so unbind can remove the click listeners set on them.
   */
  private View learnMoreView;

  private View exitSpaceView;

  private View closeView;

  @UiThread
  public CampaignProgressActivity_ViewBinding(final CampaignProgressActivity target, View source) {
    this.target = target;

    View view;
    target.rvShareSocial = Utils.findRequiredViewAsType(source, R.id.rvShareSocial, "field 'rvShareSocial'", RecyclerView.class);
    // Found as a plain view first so the same reference can receive the listener and also be cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tvLearnMore, "field 'tvLearnMore' and method 'tvClosePopupClick'");
    target.tvLearnMore = Utils.castView(view, R.id.tvLearnMore, "field 'tvLearnMore'", TextView.class);
    learnMoreView = view;
    // The debouncing listener drops quick repeat taps before calling the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.tvClosePopupClick();
      }
    });
    target.imgThankyou = Utils.findRequiredViewAsType(source, R.id.imgThankyou, "field 'imgThankyou'", ImageView.class);
    target.tvTitleThankyou = Utils.findRequiredViewAsType(source, R.id.tvTitleThankyou, "field 'tvTitleThankyou'", TextView.class);
    target.tvShareSocial = Utils.findRequiredViewAsType(source, R.id.tvShareSocial, "field 'tvShareSocial'", TextView.class);
    target.tvTitlePrice = Utils.findRequiredViewAsType(source, R.id.tvTitlePrice, "field 'tvTitlePrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.exitSpace, "field 'exitSpace' and method 'onClickexitSpace'");
    target.exitSpace = Utils.castView(view, R.id.exitSpace, "field 'exitSpace'", RelativeLayout.class);
    exitSpaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickexitSpace();
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'closePopup'");
    target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageButton.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.closePopup();
      }
    });
    target.imgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'imgBanner'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.llWrapper = Utils.findRequiredViewAsType(source, R.id.llWrapper, "field 'llWrapper'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CampaignProgressActivity target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvShareSocial = null;
    target.tvLearnMore = null;
    target.imgThankyou = null;
    target.tvTitleThankyou = null;
    target.tvShareSocial = null;
    target.tvTitlePrice = null;
    target.exitSpace = null;
    target.scrollView = null;
    target.imgClose = null;
    target.imgBanner = null;
    target.tvTitle = null;
    target.llWrapper = null;

    // Removing the listeners stops the views from holding onto the activity.
    learnMoreView.setOnClickListener(null);
    learnMoreView = null;
    exitSpaceView.setOnClickListener(null);
    exitSpaceView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
