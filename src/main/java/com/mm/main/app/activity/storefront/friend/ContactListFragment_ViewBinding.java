/*
 * Connects ContactListFragment's six view fields to views in the inflated layout and sends clicks
 * on imgAddFriend to onClickAddFriend through a debouncing listener. The constructor must run
 * before any of those fields are used. unbind reverses it by nulling each field and removing the
 * listener, and a second unbind throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.friend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.CustomViewPager;
import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

public class ContactListFragment_ViewBinding implements Unbinder {
  private ContactListFragment target;

  /**
   * Held so unbind can remove the click listener set in the constructor.
   */
  private View addFriendView;

  @UiThread
  public ContactListFragment_ViewBinding(ContactListFragment target, View source) {
    this.target = target;

    // The findRequired lookups throw when a view is missing or has the wrong type, so layout and
    // fields must match.
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.searchView, "field 'searchView'", MmSearchBar.class);
    target.edHide = Utils.findRequiredViewAsType(source, R.id.edHide, "field 'edHide'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    // Fails if imgAddFriend is missing from the layout, because its click handler is required.
    View view = Utils.findRequiredView(source, R.id.imgAddFriend, "method 'onClickAddFriend'");
    addFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddFriend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactListFragment target = this.target;
    // The first call nulls target, so this check turns any repeated unbind into an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabs = null;
    target.viewpager = null;
    target.toolbar = null;
    target.searchView = null;
    target.edHide = null;
    target.tvTitle = null;

    addFriendView.setOnClickListener(null);
    addFriendView = null;
  }
}
