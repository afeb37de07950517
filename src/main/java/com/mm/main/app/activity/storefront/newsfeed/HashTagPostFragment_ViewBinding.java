/*
 * Connects HashTagPostFragment's view fields to the views in an inflated layout and routes taps on
 * the create-post bar to onCreatePost. The constructor looks up each id and fails if a required
 * view is missing or of the wrong type. unbind clears the fields and the listener, and can run
 * only once.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class HashTagPostFragment_ViewBinding implements Unbinder {
  private HashTagPostFragment target;

  private View createPostView;

  @UiThread
  public HashTagPostFragment_ViewBinding(final HashTagPostFragment target, View source) {
    this.target = target;

    View view;
    target.rvPost = Utils.findRequiredViewAsType(source, R.id.rvPost, "field 'rvPost'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lnCreatePost, "field 'lnCreatePost' and method 'onCreatePost'");
    target.lnCreatePost = Utils.castView(view, R.id.lnCreatePost, "field 'lnCreatePost'", LinearLayout.class);
    // The raw view is kept so unbind can still remove its listener after the target's field is
    // nulled.
    createPostView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap calls onCreatePost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreatePost();
      }
    });
    target.tvJoinDiscussion = Utils.findRequiredViewAsType(source, R.id.tvJoinDiscussion, "field 'tvJoinDiscussion'", TextView.class);
    target.llNoResult = Utils.findRequiredViewAsType(source, R.id.llNoResult, "field 'llNoResult'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HashTagPostFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPost = null;
    target.mSwipeRefreshLayout = null;
    target.tvTitle = null;
    target.btnShare = null;
    target.lnCreatePost = null;
    target.tvJoinDiscussion = null;
    target.llNoResult = null;

    // Removing the listener drops the view's reference to the anonymous class, which holds the
    // fragment.
    createPostView.setOnClickListener(null);
    createPostView = null;
  }
}
