/*
 * Connects CuratorSettingActivity's view fields and click handlers to its layout, and undoes both
 * in unbind. The constructor looks up each required view by id, assigns the four fields, and
 * attaches debouncing listeners that call the activity's cover, about and promotion handlers. The
 * four clickable views are kept here so unbind can detach their listeners. unbind works once: it
 * clears target first, and any later call throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class CuratorSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. null marks the bindings as cleared.
   */
  private CuratorSettingActivity target;

  private View coverSquareView;

  private View coverRectView;

  private View aboutView;

  private View promotionView;

  @UiThread
  public CuratorSettingActivity_ViewBinding(final CuratorSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.ivCuratorCoverSquare, "field 'ivCuratorCoverSquare' and method 'onCoverSquareClicked'");
    target.ivCuratorCoverSquare = Utils.castView(view, R.id.ivCuratorCoverSquare, "field 'ivCuratorCoverSquare'", ImageView.class);
    coverSquareView = view;
    // The debouncing listener filters rapid repeat taps, which helps keep a double tap from
    // opening two source dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCoverSquareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivCuratorCoverRect, "field 'ivCuratorCoverRect' and method 'onCoverRectClicked'");
    target.ivCuratorCoverRect = Utils.castView(view, R.id.ivCuratorCoverRect, "field 'ivCuratorCoverRect'", ImageView.class);
    coverRectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCoverRectClicked();
      }
    });
    // The text view and toolbar get no listener, so no view reference is kept for them.
    target.tvCuratorRecommend = Utils.findRequiredViewAsType(source, R.id.tvCuratorRecommend, "field 'tvCuratorRecommend'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    // lnAbout and lnPromotion have no field in the activity, only click methods, so just the views
    // are stored.
    view = Utils.findRequiredView(source, R.id.lnAbout, "method 'openCuratorAbout'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openCuratorAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.lnPromotion, "method 'openPromotionPage'");
    promotionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openPromotionPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratorSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind fails at the guard above.
    this.target = null;

    target.ivCuratorCoverSquare = null;
    target.ivCuratorCoverRect = null;
    target.tvCuratorRecommend = null;
    target.toolbar = null;

    // Detaching the listeners drops their references to the activity, which they hold through
    // target.
    coverSquareView.setOnClickListener(null);
    coverSquareView = null;
    coverRectView.setOnClickListener(null);
    coverRectView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    promotionView.setOnClickListener(null);
    promotionView = null;
  }
}
