/*
 * ButterKnife binding for the post-report screen. The constructor looks up the required views in
 * the inflated layout, stores them in the activity's fields, and wires four views to the
 * activity's click methods through debouncing listeners. unbind nulls those fields, detaches the
 * listeners and drops its own references. A second call to unbind throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostReportActivity_ViewBinding implements Unbinder {
  private PostReportActivity target;

  /**
   * These views are kept so unbind can detach their listeners; imgCancel, imgDropDow and btnReport
   * have no activity field, so this binding holds their only reference.
   */
  private View tvSelectionReasonView;

  private View imgCancelView;

  private View imgDropDowView;

  private View btnReportView;

  @UiThread
  public PostReportActivity_ViewBinding(final PostReportActivity target, View source) {
    this.target = target;

    View view;
    // The findRequired methods throw when the id is absent, so the layout must contain every one
    // of these views.
    target.edReasonReport = Utils.findRequiredViewAsType(source, R.id.edReasonReport, "field 'edReasonReport'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvSelectionReason, "field 'tvSelectionReason' and method 'tvSelectionReasonClick'");
    target.tvSelectionReason = Utils.castView(view, R.id.tvSelectionReason, "field 'tvSelectionReason'", TextView.class);
    tvSelectionReasonView = view;
    // DebouncingOnClickListener ignores taps that follow too quickly, so a rapid double tap runs
    // the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvSelectionReasonClick();
      }
    });
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'tvError'", TextView.class);
    target.textCountTv = Utils.findRequiredViewAsType(source, R.id.textCountTv, "field 'textCountTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgCancel, "method 'cancelReportClick'");
    imgCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancelReportClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgDropDow, "method 'selectionReasonClick'");
    imgDropDowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectionReasonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReport, "method 'reportClick'");
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.reportClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostReportActivity target = this.target;
    // Clearing target first makes a repeated unbind fail at once instead of nulling fields a
    // second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edReasonReport = null;
    target.tvSelectionReason = null;
    target.tvError = null;
    target.textCountTv = null;

    // Listeners are removed before the references are dropped, so the views no longer point back
    // to the activity.
    tvSelectionReasonView.setOnClickListener(null);
    tvSelectionReasonView = null;
    imgCancelView.setOnClickListener(null);
    imgCancelView = null;
    imgDropDowView.setOnClickListener(null);
    imgDropDowView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
  }
}
