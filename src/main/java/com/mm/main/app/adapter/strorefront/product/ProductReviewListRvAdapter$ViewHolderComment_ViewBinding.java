/*
 * Connects the views of a review comment row to a ViewHolderComment using ButterKnife. The
 * constructor looks up each required view by id in the inflated row, casts it to the field's type
 * and stores it on the holder. It also attaches debounced click listeners: taps on the avatar and
 * the name go to onCuratorClick, and taps on the report button go to onReportReview. unbind undoes
 * all of this by clearing the holder's view fields and removing the three listeners. It can run
 * only once per binding, because a second call finds target null and throws IllegalStateException.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductReviewListRvAdapter$ViewHolderComment_ViewBinding implements Unbinder {

private ProductReviewListRvAdapter.ViewHolderComment target;

  /**
   * These three fields keep the views that received click listeners, not the listener objects, so
   * that unbind can remove each listener later.
   */
  private View userIvClickListener;

  private View userTvClickListener;

  private View reportClickListener;

@UiThread
public ProductReviewListRvAdapter$ViewHolderComment_ViewBinding(final ProductReviewListRvAdapter.ViewHolderComment target, View source) {
  this.target = target;

    // ButterKnife throws an exception if an id is missing from source or the view has the wrong
    // type. The quoted description names the field and method in that message.
    target.reviewTitleRL = Utils.findRequiredViewAsType(source, R.id.reviewTitleRL, "field 'reviewTitleRL'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.commentImage, "field 'userIv' and method 'onCuratorClick'");
    target.userIv = Utils.castView(view, R.id.commentImage, "field 'userIv'", CircleImageView.class);
    this.userIvClickListener = view;
    // DebouncingOnClickListener ignores a tap that arrives before the previous tap has been
    // handled, so a quick double tap opens the profile only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCuratorClick();
      }
    });
    // The name label uses the same handler as the avatar, so tapping either one opens the same
    // profile.
    view = Utils.findRequiredView(source, R.id.tvCommentName, "field 'userTv' and method 'onCuratorClick'");
    target.userTv = Utils.castView(view, R.id.tvCommentName, "field 'userTv'", TextView.class);
    this.userTvClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onCuratorClick();
      }
    });
    target.avgRatingBar = Utils.findRequiredViewAsType(source, R.id.avgRatingBar, "field 'avgRatingBar'", RatingBar.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.tvCommentNumber, "field 'commentNum'", TextView.class);
    target.userRatingBar = Utils.findRequiredViewAsType(source, R.id.userRatingBar, "field 'userRatingBar'", RatingBar.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.tvCommentValue, "field 'commentTv'", TextView.class);
    target.commentDateTv = Utils.findRequiredViewAsType(source, R.id.tvCommentDate, "field 'commentDateTv'", TextView.class);
    target.replyCommentsTv = Utils.findRequiredViewAsType(source, R.id.replyComments, "field 'replyCommentsTv'", TextView.class);
    // The report button is the only bound view whose tap opens the report popup.
    view = Utils.findRequiredView(source, R.id.btn_report_review, "field 'reportReviewBtn' and method 'onReportReview'");
    target.reportReviewBtn = Utils.castView(view, R.id.btn_report_review, "field 'reportReviewBtn'", ImageView.class);
    this.reportClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onReportReview();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductReviewListRvAdapter.ViewHolderComment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above
    // instead of clearing the fields a second time.
    this.target = null;

    target.reviewTitleRL = null;
    target.userIv = null;
    target.userTv = null;
    target.avgRatingBar = null;
    target.commentNum = null;
    target.userRatingBar = null;
    target.commentTv = null;
    target.commentDateTv = null;
    target.replyCommentsTv = null;
    target.reportReviewBtn = null;

    // Removing the listeners drops their anonymous classes, which capture target, so the views
    // stop referring to the holder.
    this.userIvClickListener.setOnClickListener(null);
    this.userIvClickListener = null;
    this.userTvClickListener.setOnClickListener(null);
    this.userTvClickListener = null;
    this.reportClickListener.setOnClickListener(null);
    this.reportClickListener = null;
  }
}
