/*
 * Binds MagazineContentFragment's view fields to views looked up by ID in its inflated layout, and
 * wires the share, like and back clicks to the fragment's handlers through debouncing listeners.
 * The constructor performs all lookups. unbind reverses them by nulling the fragment's fields and
 * detaching the listeners, and it may run only once per binding.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.BaseWebView;
import com.mm.storefront.app.R;

public class MagazineContentFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private MagazineContentFragment target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View shareView;

  private View likeView;

  private View backView;

  @UiThread
  public MagazineContentFragment_ViewBinding(final MagazineContentFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the ID is missing or has the wrong type, and the message
    // names the field or method involved.
    target.magazineWebView = Utils.findRequiredViewAsType(source, R.id.magazineContentWv, "field 'magazineWebView'", BaseWebView.class);
    view = Utils.findRequiredView(source, R.id.shareIv, "field 'btnShareIv' and method 'onBtnShareClick'");
    target.btnShareIv = Utils.castView(view, R.id.shareIv, "field 'btnShareIv'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.likeIv, "field 'btnLikeIv' and method 'onBtnLikeClick'");
    target.btnLikeIv = Utils.castView(view, R.id.likeIv, "field 'btnLikeIv'", ImageView.class);
    likeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLikeClick();
      }
    });
    target.shareCountTxt = Utils.findRequiredViewAsType(source, R.id.shareCountTxt, "field 'shareCountTxt'", TextView.class);
    target.likeCountTxt = Utils.findRequiredViewAsType(source, R.id.likeCountTxt, "field 'likeCountTxt'", TextView.class);
    target.titleTxt = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'titleTxt'", TextView.class);
    target.flNoContent = Utils.findRequiredView(source, R.id.flNoContent, "field 'flNoContent'");
    target.tvNotFound = Utils.findRequiredViewAsType(source, R.id.tvNotFound, "field 'tvNotFound'", TextView.class);
    // The back view has no field in the fragment; it is bound only for its click handler.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MagazineContentFragment target = this.target;
    // A second call fails here rather than nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magazineWebView = null;
    target.btnShareIv = null;
    target.btnLikeIv = null;
    target.shareCountTxt = null;
    target.likeCountTxt = null;
    target.titleTxt = null;
    target.flNoContent = null;
    target.tvNotFound = null;

    shareView.setOnClickListener(null);
    shareView = null;
    likeView.setOnClickListener(null);
    likeView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
