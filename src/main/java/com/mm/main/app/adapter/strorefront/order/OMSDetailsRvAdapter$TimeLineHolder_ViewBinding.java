/*
 * Finds the views of the order progress timeline and stores them in TimeLineHolder. The views come
 * in groups, one per step, each made of an icon, a label, a date text and usually an active and an
 * inactive connector line. bindTimeLine resets every group to its inactive look.
 * bindTimeLineStatus then marks steps one to five by selecting icons, recolouring labels and dates
 * and swapping which line of each pair is visible. A second set of groups belongs to a return
 * layout that is found here but kept hidden by bindTimeLine, and unbind nulls every field set
 * here.
 */
package com.mm.main.app.adapter.strorefront.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class OMSDetailsRvAdapter$TimeLineHolder_ViewBinding implements Unbinder {
  private OMSDetailsRvAdapter.TimeLineHolder target;

  @UiThread
  public OMSDetailsRvAdapter$TimeLineHolder_ViewBinding(OMSDetailsRvAdapter.TimeLineHolder target,
      View source) {
    this.target = target;

    // Step 1 of bindTimeLineStatus is the payment group, dated from the order's last created time.
    // The five normal-step icons must be ImageButtons in the layout, and any other type under the
    // id throws IllegalStateException naming the field. A step is marked done by calling
    // setSelected on its icon.
    target.omsPaymentStatusIv = Utils.findRequiredViewAsType(source, R.id.oms_payment_status, "field 'omsPaymentStatusIv'", ImageButton.class);
    target.omsPaidStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_paid_status_txt, "field 'omsPaidStatusTv'", TextView.class);
    target.omsPaidStatusDateTv = Utils.findRequiredViewAsType(source, R.id.oms_paid_status_date_txt, "field 'omsPaidStatusDateTv'", TextView.class);
    // The connector lines are plain Views, so only their presence is checked, not their type. Each
    // link has an active and an inactive view that are shown one at a time; this pair switches to
    // the created line at step 2.
    target.timelineOrderCreatedLine = Utils.findRequiredView(source, R.id.timeline_order_created_line, "field 'timelineOrderCreatedLine'");
    target.timeLineOrderUnCreatedLine = Utils.findRequiredView(source, R.id.timeline_order_uncreated_line, "field 'timeLineOrderUnCreatedLine'");
    // Step 2 is the waiting-shipped group, dated from the order's last confirmed time. Its line
    // pair switches to active at step 3, not step 2, because each line pair is turned on by the
    // step after it.
    target.omsWaitingShippedStatusIv = Utils.findRequiredViewAsType(source, R.id.oms_waiting_shipped_status, "field 'omsWaitingShippedStatusIv'", ImageButton.class);
    target.omsWaitingShippedStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_waiting_shipped_status_txt, "field 'omsWaitingShippedStatusTv'", TextView.class);
    target.omsWaitingShippedDateStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_waiting_shipped_date_status_txt, "field 'omsWaitingShippedDateStatusTv'", TextView.class);
    target.timeLineOrderWaitingShippedLine = Utils.findRequiredView(source, R.id.timeline_order_waiting_shipped_line, "field 'timeLineOrderWaitingShippedLine'");
    target.timeLineWaitingShippedInactiveLine = Utils.findRequiredView(source, R.id.timeline_order_waiting_shipped_inactive_line, "field 'timeLineWaitingShippedInactiveLine'");
    // Step 3 is the to-be-shipped group, dated from the last shipped time; its lines switch at
    // step 4.
    target.omsTobeShippedStatusIv = Utils.findRequiredViewAsType(source, R.id.oms_tobe_shipped_status, "field 'omsTobeShippedStatusIv'", ImageButton.class);
    target.omsTobeShippedStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_tobe_shipped_status_txt, "field 'omsTobeShippedStatusTv'", TextView.class);
    target.omsTobeShippedDateStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_tobe_shipped_date_status_txt, "field 'omsTobeShippedDateStatusTv'", TextView.class);
    target.timelineOrderTobeShippedLine = Utils.findRequiredView(source, R.id.timeline_order_tobe_shipped_line, "field 'timelineOrderTobeShippedLine'");
    target.timelineOrderTobeShippedInactiveLine = Utils.findRequiredView(source, R.id.timeline_order_tobe_shipped_inactive_line, "field 'timelineOrderTobeShippedInactiveLine'");
    // Step 4 is the received group, dated from the last received time; its lines switch at step 5,
    // the highest step.
    target.omsOrderReceivedStatusIv = Utils.findRequiredViewAsType(source, R.id.oms_order_received_status, "field 'omsOrderReceivedStatusIv'", ImageButton.class);
    target.omsOrderReceivedStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_order_received_status_txt, "field 'omsOrderReceivedStatusTv'", TextView.class);
    target.omsOrderReceivedDateStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_order_received_date_status_txt, "field 'omsOrderReceivedDateStatusTv'", TextView.class);
    target.timeLineOrderReceivedLine = Utils.findRequiredView(source, R.id.timeline_order_received_line, "field 'timeLineOrderReceivedLine'");
    target.timeLineOrderReceivedInactiveLine = Utils.findRequiredView(source, R.id.timeline_order_received_inactive_line, "field 'timeLineOrderReceivedInactiveLine'");
    // Step 5 is the commented group, dated from the order's last modified time; no line pair
    // follows it.
    target.omsOrderCommentedStatusIv = Utils.findRequiredViewAsType(source, R.id.oms_order_commented_status, "field 'omsOrderCommentedStatusIv'", ImageButton.class);
    target.omsOrderCommentedStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_order_commented_status_txt, "field 'omsOrderCommentedStatusTv'", TextView.class);
    target.omsOrderCommentedDateStatusTv = Utils.findRequiredViewAsType(source, R.id.oms_order_commented_date_status_txt, "field 'omsOrderCommentedDateStatusTv'", TextView.class);
    // There are two alternative containers. bindTimeLine always shows llNormal and hides
    // llReturnDispute, so the return groups below are bound but stay out of view in the shown
    // adapter.
    target.llNormal = Utils.findRequiredViewAsType(source, R.id.llNormal, "field 'llNormal'", LinearLayout.class);
    target.llReturnDispute = Utils.findRequiredViewAsType(source, R.id.llReturnDispute, "field 'llReturnDispute'", LinearLayout.class);
    // The return groups use ImageView icons rather than ImageButtons. They follow the same icon,
    // label, date and line-pair pattern for the request, authorised and completed steps.
    target.omsReturnRequestStatus = Utils.findRequiredViewAsType(source, R.id.omsReturnRequestStatus, "field 'omsReturnRequestStatus'", ImageView.class);
    target.omsReturnRequestStatusTxt = Utils.findRequiredViewAsType(source, R.id.omsReturnRequestStatusTxt, "field 'omsReturnRequestStatusTxt'", TextView.class);
    target.omsReturnRequestDateStatusTxt = Utils.findRequiredViewAsType(source, R.id.omsReturnRequestDateStatusTxt, "field 'omsReturnRequestDateStatusTxt'", TextView.class);
    target.timelineOrderReturnRequestLine = Utils.findRequiredView(source, R.id.timelineOrderReturnRequestLine, "field 'timelineOrderReturnRequestLine'");
    target.timelineOrderReturnRequestInactiveLine = Utils.findRequiredView(source, R.id.timelineOrderReturnRequestInactiveLine, "field 'timelineOrderReturnRequestInactiveLine'");
    target.omsReturnAuthorisedStatus = Utils.findRequiredViewAsType(source, R.id.omsReturnAuthorisedStatus, "field 'omsReturnAuthorisedStatus'", ImageView.class);
    target.omsReturnAuthorisedStatusTxt = Utils.findRequiredViewAsType(source, R.id.omsReturnAuthorisedStatusTxt, "field 'omsReturnAuthorisedStatusTxt'", TextView.class);
    target.omsReturnAuthorisedDateStatusTxt = Utils.findRequiredViewAsType(source, R.id.omsReturnAuthorisedDateStatusTxt, "field 'omsReturnAuthorisedDateStatusTxt'", TextView.class);
    target.timelineReturnAuthorisedLine = Utils.findRequiredView(source, R.id.timelineReturnAuthorisedLine, "field 'timelineReturnAuthorisedLine'");
    target.timelineReturnAuthorisedInactiveLine = Utils.findRequiredView(source, R.id.timelineReturnAuthorisedInactiveLine, "field 'timelineReturnAuthorisedInactiveLine'");
    target.omsReturnCompletedStatus = Utils.findRequiredViewAsType(source, R.id.omsReturnCompletedStatus, "field 'omsReturnCompletedStatus'", ImageView.class);
    target.omsReturnCompletedStatusTxt = Utils.findRequiredViewAsType(source, R.id.omsReturnCompletedStatusTxt, "field 'omsReturnCompletedStatusTxt'", TextView.class);
    target.omsReturnCompletedDateStatusTxt = Utils.findRequiredViewAsType(source, R.id.omsReturnCompletedDateStatusTxt, "field 'omsReturnCompletedDateStatusTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind reads and clears target first, so a second call throws IllegalStateException and no
    // field is cleared twice.
    OMSDetailsRvAdapter.TimeLineHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the timeline views; running
    // bindTimeLine on this holder afterwards would throw NullPointerException on the first field
    // it touches.
    target.omsPaymentStatusIv = null;
    target.omsPaidStatusTv = null;
    target.omsPaidStatusDateTv = null;
    target.timelineOrderCreatedLine = null;
    target.timeLineOrderUnCreatedLine = null;
    target.omsWaitingShippedStatusIv = null;
    target.omsWaitingShippedStatusTv = null;
    target.omsWaitingShippedDateStatusTv = null;
    target.timeLineOrderWaitingShippedLine = null;
    target.timeLineWaitingShippedInactiveLine = null;
    target.omsTobeShippedStatusIv = null;
    target.omsTobeShippedStatusTv = null;
    target.omsTobeShippedDateStatusTv = null;
    target.timelineOrderTobeShippedLine = null;
    target.timelineOrderTobeShippedInactiveLine = null;
    target.omsOrderReceivedStatusIv = null;
    target.omsOrderReceivedStatusTv = null;
    target.omsOrderReceivedDateStatusTv = null;
    target.timeLineOrderReceivedLine = null;
    target.timeLineOrderReceivedInactiveLine = null;
    target.omsOrderCommentedStatusIv = null;
    target.omsOrderCommentedStatusTv = null;
    target.omsOrderCommentedDateStatusTv = null;
    target.llNormal = null;
    target.llReturnDispute = null;
    target.omsReturnRequestStatus = null;
    target.omsReturnRequestStatusTxt = null;
    target.omsReturnRequestDateStatusTxt = null;
    target.timelineOrderReturnRequestLine = null;
    target.timelineOrderReturnRequestInactiveLine = null;
    target.omsReturnAuthorisedStatus = null;
    target.omsReturnAuthorisedStatusTxt = null;
    target.omsReturnAuthorisedDateStatusTxt = null;
    target.timelineReturnAuthorisedLine = null;
    target.timelineReturnAuthorisedInactiveLine = null;
    target.omsReturnCompletedStatus = null;
    target.omsReturnCompletedStatusTxt = null;
    target.omsReturnCompletedDateStatusTxt = null;
  }
}
