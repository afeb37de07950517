/*
 * Binds the activity's annotated view fields from the inflated layout and connects the cancel
 * button to cancelShare. unbind reverses both steps.
 */
package com.mm.main.app.activity.storefront.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.ShareSheetSearchBar;
import com.mm.storefront.app.R;

public class SharingActivity_ViewBinding implements Unbinder {
  private SharingActivity target;

  /**
   * Kept so that unbind can remove the click listener from the cancel button.
   */
  private View cancelSearchView;

  @UiThread
  public SharingActivity_ViewBinding(SharingActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the layout lacks the id, so a missing view fails during
    // binding rather than later.
    target.rvActionShare = Utils.findRequiredViewAsType(source, R.id.rvActionShare, "field 'rvActionShare'", RecyclerView.class);
    target.rvFriendShare = Utils.findRequiredViewAsType(source, R.id.rvFriendShare, "field 'rvFriendShare'", RecyclerView.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.searchBar, "field 'searchBar'", ShareSheetSearchBar.class);
    target.lineFriend = Utils.findRequiredView(source, R.id.lineFriend, "field 'lineFriend'");
    view = Utils.findRequiredView(source, R.id.btnCancelSearch, "field 'btnCancelSearch' and method 'cancelShare'");
    target.btnCancelSearch = Utils.castView(view, R.id.btnCancelSearch, "field 'btnCancelSearch'", Button.class);
    cancelSearchView = view;
    // The debouncing listener suppresses rapid repeat clicks before calling cancelShare.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.cancelShare();
      }
    });
    target.parentView = Utils.findRequiredView(source, R.id.parentView, "field 'parentView'");
    target.shareView = Utils.findRequiredView(source, R.id.shareView, "field 'shareView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SharingActivity target = this.target;
    // A second unbind call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the activity after unbinding.
    target.rvActionShare = null;
    target.rvFriendShare = null;
    target.searchBar = null;
    target.lineFriend = null;
    target.btnCancelSearch = null;
    target.parentView = null;
    target.shareView = null;

    cancelSearchView.setOnClickListener(null);
    cancelSearchView = null;
  }
}
