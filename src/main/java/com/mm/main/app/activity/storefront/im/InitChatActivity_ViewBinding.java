/*
 * Connects an InitChatActivity to its inflated layout. The constructor finds each required view
 * under source, stores it in the activity's fields, and attaches debounced click listeners that
 * call showRolePick, createChat, onAddFriend and onHideRetry. unbind undoes this: it nulls the
 * activity fields and detaches the four listeners, so it works only once.
 */
package com.mm.main.app.activity.storefront.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.MMSelectedFriendsView;
import com.mm.storefront.app.R;

public class InitChatActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which marks this binding as cleared.
   */
  private InitChatActivity target;

  /**
   * These click targets are kept here so that unbind can still remove their listeners after the
   * activity's own fields are nulled.
   */
  private View viewAgentView;

  private View btnConfirmView;

  private View lnAddFriendView;

  /**
   * btnReload has no matching field in the activity, so this is the only reference that unbind can
   * use to reach it.
   */
  private View btnReloadView;

  @UiThread
  public InitChatActivity_ViewBinding(final InitChatActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a click listener.
    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, so a layout change that drops a view fails here at bind time.
    target.recyclerFriends = Utils.findRequiredViewAsType(source, R.id.recyclerFriends, "field 'recyclerFriends'", RecyclerView.class);
    target.selectedFriendView = Utils.findRequiredViewAsType(source, R.id.selectedFriendView, "field 'selectedFriendView'", MMSelectedFriendsView.class);
    // viewAgent is first fetched as a plain View so that the same reference can take the click
    // listener and then be cast for the field.
    view = Utils.findRequiredView(source, R.id.viewAgent, "field 'viewAgent' and method 'showRolePick'");
    target.viewAgent = Utils.castView(view, R.id.viewAgent, "field 'viewAgent'", LinearLayout.class);
    viewAgentView = view;
    // A debounced listener, so a rapid double tap on the role picker does not call showRolePick
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showRolePick();
      }
    });
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txtName, "field 'txtName'", TextView.class);
    target.txtPersonal = Utils.findRequiredViewAsType(source, R.id.txtPersonal, "field 'txtPersonal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'btnConfirm' and method 'createChat'");
    target.btnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createChat();
      }
    });
    target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtFrom = Utils.findRequiredViewAsType(source, R.id.txtFrom, "field 'txtFrom'", TextView.class);
    target.flEmpty = Utils.findRequiredViewAsType(source, R.id.flEmpty, "field 'flEmpty'", ViewGroup.class);
    target.ivNoContact = Utils.findRequiredViewAsType(source, R.id.ivNoContact, "field 'ivNoContact'", ImageView.class);
    target.tvNoResult = Utils.findRequiredViewAsType(source, R.id.tvNoResult, "field 'tvNoResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lnAddFriend, "field 'lnAddFriend' and method 'onAddFriend'");
    target.lnAddFriend = Utils.castView(view, R.id.lnAddFriend, "field 'lnAddFriend'", ViewGroup.class);
    lnAddFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFriend();
      }
    });
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    // btnReload is bound only to onHideRetry, so no activity field is set for it.
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InitChatActivity target = this.target;
    // A second call to unbind fails here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerFriends = null;
    target.selectedFriendView = null;
    target.viewAgent = null;
    target.txtName = null;
    target.txtPersonal = null;
    target.btnConfirm = null;
    target.txtMerchantName = null;
    target.txtTitle = null;
    target.txtFrom = null;
    target.flEmpty = null;
    target.ivNoContact = null;
    target.tvNoResult = null;
    target.lnAddFriend = null;
    target.llRetry = null;

    // Removing the listeners stops these views from keeping references to the activity after
    // unbinding.
    viewAgentView.setOnClickListener(null);
    viewAgentView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    lnAddFriendView.setOnClickListener(null);
    lnAddFriendView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;
  }
}
