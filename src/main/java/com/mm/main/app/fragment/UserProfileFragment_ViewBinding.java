/*
 * Wires UserProfileFragment's view fields to the views of an inflated layout and attaches the
 * share button's click handler, then releases all of it in unbind. The constructor looks up each
 * view by id and fails at once if a required view is missing or of the wrong type. The share view
 * is also kept here so its listener can be detached later. unbind must be called once, after the
 * views are no longer needed; a second call throws.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.userprofile.UserProfileRecyclerView;
import com.mm.storefront.app.R;

/**
 * Binds the public profile screen's views into UserProfileFragment, with the same ids as the own
 * profile screen where the views are the same. Every field assigned here is nulled in unbind.
 */
public class UserProfileFragment_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; null afterwards marks the binding as released.
   */
  private UserProfileFragment target;

  /**
   * The share button as found, kept separately so unbind can remove its click listener after
   * target.btnShare has been nulled.
   */
  private View shareView;

  @UiThread
  public UserProfileFragment_ViewBinding(final UserProfileFragment target, View source) {
    this.target = target;

    View view;
    target.ivToolbarLogo = Utils.findRequiredViewAsType(source, R.id.ivToolbarLogo, "field 'ivToolbarLogo'", ImageView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    // Bound as a plain View, so the progress bar may be any view type.
    target.progressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
    target.btnProfileSettings = Utils.findRequiredViewAsType(source, R.id.btnProfileSettings, "field 'btnProfileSettings'", ImageView.class);
    target.btnProfileSearch = Utils.findRequiredViewAsType(source, R.id.btnProfileSearch, "field 'btnProfileSearch'", ImageView.class);
    target.btnProfileAddFriend = Utils.findRequiredViewAsType(source, R.id.btnProfileAddFriend, "field 'btnProfileAddFriend'", ImageView.class);
    // Looked up as a plain View first because it serves both a field and a click method; castView
    // then checks its type for the field.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'startShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", ImageView.class);
    shareView = view;
    // The debouncing listener ignores further clicks until the first one has been handled on the
    // main thread, so a fast double tap calls startShare once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startShare();
      }
    });
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.postRv = Utils.findRequiredViewAsType(source, R.id.rvProfileContent, "field 'postRv'", UserProfileRecyclerView.class);
    target.ivCoverPic = Utils.findRequiredViewAsType(source, R.id.ivCoverPic, "field 'ivCoverPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProfileFragment target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivToolbarLogo = null;
    target.appBarLayout = null;
    target.toolbar = null;
    target.progressBar = null;
    target.btnProfileSettings = null;
    target.btnProfileSearch = null;
    target.btnProfileAddFriend = null;
    target.btnShare = null;
    target.tvToolbarTitle = null;
    target.postRv = null;
    target.ivCoverPic = null;

    // Removing the listener stops the view from holding the fragment through the anonymous click
    // class.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
