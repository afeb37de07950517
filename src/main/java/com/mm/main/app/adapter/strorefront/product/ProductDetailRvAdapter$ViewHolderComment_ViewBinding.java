/*
 * Finds the comment row's views in the inflated source, stores them on the holder, and wires six
 * of them to holder click methods through debouncing listeners; unbind() later reverses both
 * steps. The avatar and the name both call onCuratorClick, the report button calls onReportReview,
 * and the all-comments button, the row container and the review title all call
 * onViewAllCommentClick. Each clickable view is also kept in a binding field so that unbind() can
 * remove its listener, and unbind() may run only once.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProductDetailRvAdapter$ViewHolderComment_ViewBinding implements Unbinder {
  /**
   * Set first in the constructor and nulled by unbind(), so null means the bindings are already
   * released.
   */
  private ProductDetailRvAdapter.ViewHolderComment target;

  /**
   * Each view that gets a click listener is also kept here, so that unbind() can remove the listener.
   * reviewTitleView exists only here, because the holder has no field for it.
   */
  private View commentImageView;

  private View tvCommentNameView;

  private View btnAllCommentView;

  private View reportReviewView;

  private View commentItemView;

  private View reviewTitleView;

  @UiThread
  public ProductDetailRvAdapter$ViewHolderComment_ViewBinding(ProductDetailRvAdapter.ViewHolderComment target, View source) {
    this.target = target;

    // Reused for every view that gets a listener: the raw View is found first, then cast into the
    // holder field, then kept in a binding field for unbind().
    View view;
    view = Utils.findRequiredView(source, R.id.commentImage, "field 'userIv' and method 'onCuratorClick'");
    target.userIv = Utils.castView(view, R.id.commentImage, "field 'userIv'", CircleImageView.class);
    commentImageView = view;
    // The listener calls target directly, not this.target, so it keeps working after unbind() until unbind()
    // removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCuratorClick();
      }
    });
    // The name goes to the same onCuratorClick handler as the avatar, so tapping either one has
    // the same effect.
    view = Utils.findRequiredView(source, R.id.tvCommentName, "field 'userTv' and method 'onCuratorClick'");
    target.userTv = Utils.castView(view, R.id.tvCommentName, "field 'userTv'", TextView.class);
    tvCommentNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCuratorClick();
      }
    });
    // These six views take no listener, so each is found and cast in a single call and kept only
    // on the holder.
    target.avgRatingBar = Utils.findRequiredViewAsType(source, R.id.avgRatingBar, "field 'avgRatingBar'", RatingBar.class);
    target.commentNum = Utils.findRequiredViewAsType(source, R.id.tvCommentNumber, "field 'commentNum'", TextView.class);
    target.userRatingBar = Utils.findRequiredViewAsType(source, R.id.userRatingBar, "field 'userRatingBar'", RatingBar.class);
    target.commentTv = Utils.findRequiredViewAsType(source, R.id.tvCommentValue, "field 'commentTv'", TextView.class);
    target.commentDateTv = Utils.findRequiredViewAsType(source, R.id.tvCommentDate, "field 'commentDateTv'", TextView.class);
    target.replyCommentsTv = Utils.findRequiredViewAsType(source, R.id.replyComments, "field 'replyCommentsTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnAllComment, "field 'btnAllComment' and method 'onViewAllCommentClick'");
    target.btnAllComment = Utils.castView(view, R.id.btnAllComment, "field 'btnAllComment'", Button.class);
    btnAllCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewAllCommentClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_report_review, "field 'reportReviewBtn' and method 'onReportReview'");
    target.reportReviewBtn = Utils.castView(view, R.id.btn_report_review, "field 'reportReviewBtn'", ImageView.class);
    reportReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onReportReview();
      }
    });
    // The whole row container calls onViewAllCommentClick, like the all-comments button, so a tap
    // anywhere on the row goes to that handler.
    view = Utils.findRequiredView(source, R.id.comment_item_rl, "field 'comment_item_rl' and method 'onViewAllCommentClick'");
    target.comment_item_rl = Utils.castView(view, R.id.comment_item_rl, "field 'comment_item_rl'", RelativeLayout.class);
    commentItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewAllCommentClick();
      }
    });
    target.ivCuratorDiamond = Utils.findRequiredViewAsType(source, R.id.ivCuratorDiamond, "field 'ivCuratorDiamond'", ImageView.class);
    // Only the method is bound here; with no holder field, castView is skipped and the plain View
    // is kept for unbind().
    view = Utils.findRequiredView(source, R.id.reviewTitleRL, "method 'onViewAllCommentClick'");
    reviewTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewAllCommentClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductDetailRvAdapter.ViewHolderComment target = this.target;
    // A second unbind() throws, because the first call has already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All twelve holder fields set in the constructor are nulled, including the five that also
    // carry a listener.
    target.userIv = null;
    target.userTv = null;
    target.avgRatingBar = null;
    target.commentNum = null;
    target.userRatingBar = null;
    target.commentTv = null;
    target.commentDateTv = null;
    target.replyCommentsTv = null;
    target.btnAllComment = null;
    target.reportReviewBtn = null;
    target.comment_item_rl = null;
    target.ivCuratorDiamond = null;

    // Clearing each listener drops the view's reference to the anonymous listener, which captured
    // target, so these views stop calling into the holder.
    commentImageView.setOnClickListener(null);
    commentImageView = null;
    tvCommentNameView.setOnClickListener(null);
    tvCommentNameView = null;
    btnAllCommentView.setOnClickListener(null);
    btnAllCommentView = null;
    reportReviewView.setOnClickListener(null);
    reportReviewView = null;
    commentItemView.setOnClickListener(null);
    commentItemView = null;
    reviewTitleView.setOnClickListener(null);
    reviewTitleView = null;
  }
}
