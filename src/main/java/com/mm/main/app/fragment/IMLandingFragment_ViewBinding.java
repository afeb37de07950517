package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class IMLandingFragment_ViewBinding implements Unbinder {
  private IMLandingFragment target;

  private View ivShowFriendListView;

  private View imgAddNewFriendView;

  private View ivBackView;

  @UiThread
  public IMLandingFragment_ViewBinding(final IMLandingFragment target, View source) {
    this.target = target;

    target.imLandingView = Utils.findRequiredViewAsType(source, R.id.rlImLandingView, "field 'imLandingView'", RelativeLayout.class);
    target.recyclerViewChat = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerViewChat'", RecyclerView.class);
    target.badgeNumber = Utils.findRequiredViewAsType(source, R.id.badgeNumber, "field 'badgeNumber'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivShowFriendList, "field 'ivShowFriendList' and method 'clickIvShowFriendList'");
    target.ivShowFriendList = Utils.castView(view, R.id.ivShowFriendList, "field 'ivShowFriendList'", ImageView.class);
    ivShowFriendListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvShowFriendList();
      }
    });
    view = Utils.findRequiredView(source, R.id.imgAddNewFriend, "field 'imgAddNewFriend' and method 'clickImgAddNewFriend'");
    target.imgAddNewFriend = Utils.castView(view, R.id.imgAddNewFriend, "field 'imgAddNewFriend'", ImageView.class);
    imgAddNewFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImgAddNewFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IMLandingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.imLandingView = null;
    target.recyclerViewChat = null;
    target.badgeNumber = null;
    target.ivShowFriendList = null;
    target.imgAddNewFriend = null;

    ivShowFriendListView.setOnClickListener(null);
    ivShowFriendListView = null;
    imgAddNewFriendView.setOnClickListener(null);
    imgAddNewFriendView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
