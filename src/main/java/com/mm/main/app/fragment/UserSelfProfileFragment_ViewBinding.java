/*
 * Binds the self-profile fragment's toolbar, header, follower counts, VIP status, action buttons,
 * swipe-refresh container and content RecyclerView from the inflated layout into its fields. It
 * also wires the share button to startShare. The constructor finds each view by id and fails if a
 * required one is absent. unbind nulls every field the constructor set and removes the share click
 * listener, and it throws if it is called twice.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.uicomponent.BlurringView;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserSelfProfileFragment_ViewBinding implements Unbinder {
  private UserSelfProfileFragment target;

  private View shareView;

  /**
   * Runs on the main thread because it reads views from the layout and sets a click listener on
   * one of them.
   */
  @UiThread
  public UserSelfProfileFragment_ViewBinding(final UserSelfProfileFragment target, View source) {
    this.target = target;

    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.ivCoverPic = Utils.findRequiredViewAsType(source, R.id.ivCoverPic, "field 'ivCoverPic'", ImageView.class);
    target.btnProfileSettings = Utils.findRequiredViewAsType(source, R.id.btnProfileSettings, "field 'btnProfileSettings'", ImageView.class);
    // Several fields are bound to ids with different names: llBack to ll_btnBack, postRv to
    // rvProfileContent, toolbar to mm_toolbar, appBarLayout to appbar, mSwipeRefreshLayout to
    // swipe_container, llProfileData to vProfileData and btnQRCode to btnQRcode. Renaming a layout
    // id means changing it here.
    target.llBack = Utils.findRequiredViewAsType(source, R.id.ll_btnBack, "field 'llBack'", LinearLayout.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.ivToolbarLogo = Utils.findRequiredViewAsType(source, R.id.ivToolbarLogo, "field 'ivToolbarLogo'", ImageView.class);
    target.btnAbout = Utils.findRequiredViewAsType(source, R.id.btnAbout, "field 'btnAbout'", Button.class);
    target.postRv = Utils.findRequiredViewAsType(source, R.id.rvProfileContent, "field 'postRv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appBarLayout'", AppBarLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.fabPost = Utils.findRequiredViewAsType(source, R.id.fabPost, "field 'fabPost'", FloatingActionButton.class);
    // rlProfileAvatar, llProfileData and vCoverEdit are looked up without a type, so they are
    // bound as plain View.
    target.rlProfileAvatar = Utils.findRequiredView(source, R.id.rlProfileAvatar, "field 'rlProfileAvatar'");
    target.llProfileData = Utils.findRequiredView(source, R.id.vProfileData, "field 'llProfileData'");
    target.tvDisplayName = Utils.findRequiredViewAsType(source, R.id.tvDisplayName, "field 'tvDisplayName'", TextView.class);
    target.tvFollowingUser = Utils.findRequiredViewAsType(source, R.id.tvFollowingUser, "field 'tvFollowingUser'", TextView.class);
    target.tvFollower = Utils.findRequiredViewAsType(source, R.id.tvFollower, "field 'tvFollower'", TextView.class);
    target.tvProductWishlist = Utils.findRequiredViewAsType(source, R.id.tvProductWishlist, "field 'tvProductWishlist'", TextView.class);
    target.tvProductWishlistLabel = Utils.findRequiredViewAsType(source, R.id.tvProductWishlistLabel, "field 'tvProductWishlistLabel'", TextView.class);
    target.ivProfilePic = Utils.findRequiredViewAsType(source, R.id.ivProfilePic, "field 'ivProfilePic'", CircleImageView.class);
    target.btnAvatarEdit = Utils.findRequiredViewAsType(source, R.id.btnAvatarEdit, "field 'btnAvatarEdit'", Button.class);
    target.vCoverEdit = Utils.findRequiredView(source, R.id.vCoverEdit, "field 'vCoverEdit'");
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", Button.class);
    target.btnFriend = Utils.findRequiredViewAsType(source, R.id.btnFriend, "field 'btnFriend'", Button.class);
    target.btnActionMore = Utils.findRequiredViewAsType(source, R.id.btnActionMore, "field 'btnActionMore'", ImageButton.class);
    target.btnQRCode = Utils.findRequiredViewAsType(source, R.id.btnQRcode, "field 'btnQRCode'", ImageButton.class);
    target.btnEditAlias = Utils.findRequiredViewAsType(source, R.id.btnEditAlias, "field 'btnEditAlias'", ImageButton.class);
    target.tvSubName = Utils.findRequiredViewAsType(source, R.id.tvSubName, "field 'tvSubName'", TextView.class);
    target.ivCuratorDiamond = Utils.findRequiredViewAsType(source, R.id.ivCuratorDiamond, "field 'ivCuratorDiamond'", ImageView.class);
    target.blurringView = Utils.findRequiredViewAsType(source, R.id.blurringView, "field 'blurringView'", BlurringView.class);
    target.relateAlias = Utils.findRequiredViewAsType(source, R.id.relateAlias, "field 'relateAlias'", RelativeLayout.class);
    target.llVipStatus = Utils.findRequiredViewAsType(source, R.id.llVipStatus, "field 'llVipStatus'", LinearLayout.class);
    target.imgVipLevel = Utils.findRequiredViewAsType(source, R.id.imgVipLevel, "field 'imgVipLevel'", ImageView.class);
    target.txvVipStatus = Utils.findRequiredViewAsType(source, R.id.txvVipStatus, "field 'txvVipStatus'", TextView.class);
    // The share button is both a field and a click target, so it is found once as a View and then
    // cast to ImageView. The untyped reference is kept in shareView so unbind can clear its
    // listener.
    view = Utils.findRequiredView(source, R.id.btnShare, "field 'btnShare' and method 'startShare'");
    target.btnShare = Utils.castView(view, R.id.btnShare, "field 'btnShare'", ImageView.class);
    shareView = view;
    // ButterKnife's debouncing listener ignores a tap that arrives before the previous one has
    // been handled, so a double tap calls startShare only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.startShare();
      }
    });
    target.rlFriends = Utils.findRequiredViewAsType(source, R.id.rlFriends, "field 'rlFriends'", RelativeLayout.class);
    target.rlFollowingUser = Utils.findRequiredViewAsType(source, R.id.rlFollowingUser, "field 'rlFollowingUser'", RelativeLayout.class);
    target.lnFollower = Utils.findRequiredViewAsType(source, R.id.lnFollower, "field 'lnFollower'", LinearLayout.class);
    target.btnClear = Utils.findRequiredViewAsType(source, R.id.btnClear, "field 'btnClear'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserSelfProfileFragment target = this.target;
    // Clearing target first makes a repeated unbind fail fast rather than nulling the fields of a
    // fragment that may already be rebound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the fragment drops its view
    // references once its view is destroyed.
    target.tvToolbarTitle = null;
    target.ivCoverPic = null;
    target.btnProfileSettings = null;
    target.llBack = null;
    target.btnBack = null;
    target.ivToolbarLogo = null;
    target.btnAbout = null;
    target.postRv = null;
    target.toolbar = null;
    target.appBarLayout = null;
    target.mSwipeRefreshLayout = null;
    target.fabPost = null;
    target.rlProfileAvatar = null;
    target.llProfileData = null;
    target.tvDisplayName = null;
    target.tvFollowingUser = null;
    target.tvFollower = null;
    target.tvProductWishlist = null;
    target.tvProductWishlistLabel = null;
    target.ivProfilePic = null;
    target.btnAvatarEdit = null;
    target.vCoverEdit = null;
    target.btnFollow = null;
    target.btnFriend = null;
    target.btnActionMore = null;
    target.btnQRCode = null;
    target.btnEditAlias = null;
    target.tvSubName = null;
    target.ivCuratorDiamond = null;
    target.blurringView = null;
    target.relateAlias = null;
    target.llVipStatus = null;
    target.imgVipLevel = null;
    target.txvVipStatus = null;
    target.btnShare = null;
    target.rlFriends = null;
    target.rlFollowingUser = null;
    target.lnFollower = null;
    target.btnClear = null;

    // The share listener still holds the fragment, so it is detached before shareView is dropped.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
