/*
 * Connects NewsFeedFragment's fields to its layout and wires three buttons to handlers. The
 * floating post button goes to onClickFab, and the cancel and resend images of the post-status bar
 * go to onClickCancel and onClickResend, which receive the tapped view. Each lookup is required,
 * so a missing id or wrong view type makes construction throw. unbind nulls every field, detaches
 * the three listeners and can run only once.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class NewsFeedFragment_ViewBinding implements Unbinder {
  private NewsFeedFragment target;

  private View fabPostView;

  private View cancelImgView;

  private View resendImgView;

  @UiThread
  public NewsFeedFragment_ViewBinding(final NewsFeedFragment target, View source) {
    this.target = target;

    View view;
    // The field is named postRv but is bound to the rvPost id, so the field name and layout id
    // differ.
    target.postRv = Utils.findRequiredViewAsType(source, R.id.rvPost, "field 'postRv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.rlToolbarBg = Utils.findRequiredViewAsType(source, R.id.rlToolbarBg, "field 'rlToolbarBg'", RelativeLayout.class);
    // A view that also gets a click handler is found untyped first, then cast, and kept in its own
    // field so unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.fabPost, "field 'fabPost' and method 'onClickFab'");
    target.fabPost = Utils.castView(view, R.id.fabPost, "field 'fabPost'", FloatingActionButton.class);
    fabPostView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFab();
      }
    });
    target.tvSearchWord = Utils.findRequiredViewAsType(source, R.id.tvSearchWord, "field 'tvSearchWord'", TextView.class);
    target.createPostLayout = Utils.findRequiredViewAsType(source, R.id.create_post_layout, "field 'createPostLayout'", RelativeLayout.class);
    target.postImg = Utils.findRequiredViewAsType(source, R.id.post_img, "field 'postImg'", ImageView.class);
    target.postStatusTv = Utils.findRequiredViewAsType(source, R.id.post_status_tv, "field 'postStatusTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_img, "field 'cancelImg' and method 'onClickCancel'");
    target.cancelImg = Utils.castView(view, R.id.cancel_img, "field 'cancelImg'", ImageView.class);
    cancelImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCancel(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_img, "field 'resendImg' and method 'onClickResend'");
    target.resendImg = Utils.castView(view, R.id.resend_img, "field 'resendImg'", ImageView.class);
    resendImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickResend(v);
      }
    });
    // Kept as a plain View, so any view type at that id is accepted.
    target.postFailDivider = Utils.findRequiredView(source, R.id.post_fail_divider, "field 'postFailDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedFragment target = this.target;
    // target is nulled on the first call, so calling unbind again throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postRv = null;
    target.mSwipeRefreshLayout = null;
    target.mToolbar = null;
    target.ivSearch = null;
    target.appBarLayout = null;
    target.rlToolbarBg = null;
    target.fabPost = null;
    target.tvSearchWord = null;
    target.createPostLayout = null;
    target.postImg = null;
    target.postStatusTv = null;
    target.cancelImg = null;
    target.resendImg = null;
    target.postFailDivider = null;

    // Each listener holds the fragment through target; clearing them through the saved views stops
    // those views from referencing it.
    fabPostView.setOnClickListener(null);
    fabPostView = null;
    cancelImgView.setOnClickListener(null);
    cancelImgView = null;
    resendImgView.setOnClickListener(null);
    resendImgView = null;
  }
}
