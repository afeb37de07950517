/*
 * Wires the friend list fragment's annotated fields and click handlers to the inflated layout, and
 * undoes this on unbind. The constructor looks up each required view by id, assigns it to the
 * target's fields, and attaches debounced listeners that call onClickButtonFindUser and
 * onHideRetry. The clicked views are kept so that unbind can remove those listeners. unbind nulls
 * the fields and listeners and may run only once.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.view.ButtonFindUser;
import com.mm.storefront.app.R;

public class AllFriendListFragment_ViewBinding implements Unbinder {
  private AllFriendListFragment target;

  private View findUserView;

  private View reloadView;

  @UiThread
  public AllFriendListFragment_ViewBinding(final AllFriendListFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llNoResult = Utils.findRequiredViewAsType(source, R.id.llNoResult, "field 'llNoResult'", LinearLayout.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    // One lookup serves both the buttonFindUser field and its click handler.
    view = Utils.findRequiredView(source, R.id.btnFindUser, "field 'buttonFindUser' and method 'onClickButtonFindUser'");
    target.buttonFindUser = Utils.castView(view, R.id.btnFindUser, "field 'buttonFindUser'", ButtonFindUser.class);
    findUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickButtonFindUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    reloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFriendListFragment target = this.target;
    if (target == null) {
      // A second unbind throws because the first call cleared target.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.recyclerView = null;
    target.llNoResult = null;
    target.llRetry = null;
    target.buttonFindUser = null;

    // Removing the listeners also drops the anonymous listeners' captured reference to target.
    findUserView.setOnClickListener(null);
    findUserView = null;
    reloadView.setOnClickListener(null);
    reloadView = null;
  }
}
