/*
 * Connects the report screen's layout to ReportReviewActivity. The constructor looks up each view
 * by id, stores it in the activity's bound fields and attaches click listeners; unbind reverses
 * this. Both the reason label and the dropdown icon open the reason dialog, the report button
 * submits and the close button goes back. The constructor must run before the activity's view
 * fields are used, and unbind may run only once.
 */
package com.mm.main.app.activity.storefront.review;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class ReportReviewActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second unbind finds it null and throws.
   */
  private ReportReviewActivity target;

  /**
   * Clickable views kept here so that unbind can remove their listeners.
   */
  private View viewReasonTxt;

  private View viewBtnReportReview;

  private View viewBtnClose;

  private View viewReviewReasonDropdownIcon;

  @UiThread
  public ReportReviewActivity_ViewBinding(final ReportReviewActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails with a message naming this field and method if the layout lacks the id, so
    // every id used here must stay in the layout.
    view = Utils.findRequiredView(source, R.id.reasonTxt, "field 'reasonTv' and method 'onShowReasonDialog'");
    target.reasonTv = Utils.castView(view, R.id.reasonTxt, "field 'reasonTv'", TextView.class);
    viewReasonTxt = view;
    // Debouncing listeners ignore a click that arrives right after another, so a double tap opens
    // one dialog or sends one report.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowReasonDialog();
      }
    });
    target.reportCommentET = Utils.findRequiredViewAsType(source, R.id.reportReviewDesEt, "field 'reportCommentET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_report_review, "field 'reportBtn' and method 'onSubmitReport'");
    target.reportBtn = Utils.castView(view, R.id.btn_report_review, "field 'reportBtn'", Button.class);
    viewBtnReportReview = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitReport();
      }
    });
    target.textCountTv = Utils.findRequiredViewAsType(source, R.id.textCountTv, "field 'textCountTv'", TextView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.errorTv = Utils.findRequiredViewAsType(source, R.id.tvError, "field 'errorTv'", TextView.class);
    // The close button gets no field in the activity and is kept only here for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseBtnClick'");
    viewBtnClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.reviewReasonDropdownIcon, "method 'onShowReasonDialog'");
    viewReviewReasonDropdownIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowReasonDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportReviewActivity target = this.target;
    // Reads target before nulling it so the cleanup below can still reach the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reasonTv = null;
    target.reportCommentET = null;
    target.reportBtn = null;
    target.textCountTv = null;
    target.appBarLayout = null;
    target.errorTv = null;

    // Removing the listeners drops the views' references to the activity.
    viewReasonTxt.setOnClickListener(null);
    viewReasonTxt = null;
    viewBtnReportReview.setOnClickListener(null);
    viewBtnReportReview = null;
    viewBtnClose.setOnClickListener(null);
    viewBtnClose = null;
    viewReviewReasonDropdownIcon.setOnClickListener(null);
    viewReviewReasonDropdownIcon = null;
  }
}
