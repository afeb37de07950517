/*
 * Connects RequestFriendListFragment to its inflated layout: it looks up the list, the no-result
 * panel, the retry panel and the find-user button by id. It stores them in the fragment's fields,
 * and sends clicks on the find-user and reload buttons to the fragment's handlers through
 * debounced listeners. unbind reverses all of this and may be called only once.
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

public class RequestFriendListFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private RequestFriendListFragment target;

  /**
   * The clicked views are kept only so unbind can remove their listeners.
   */
  private View btnFindUserView;

  private View btnReloadView;

  @UiThread
  public RequestFriendListFragment_ViewBinding(final RequestFriendListFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups throw IllegalStateException naming the field when the layout lacks the
    // id.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.llNoResult = Utils.findRequiredViewAsType(source, R.id.llNoResult, "field 'llNoResult'", LinearLayout.class);
    target.llRetry = Utils.findRequiredViewAsType(source, R.id.llRetry, "field 'llRetry'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btnFindUser, "field 'btnFindUser' and method 'onClickButtonFindUser'");
    target.btnFindUser = Utils.castView(view, R.id.btnFindUser, "field 'btnFindUser'", ButtonFindUser.class);
    btnFindUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickButtonFindUser();
      }
    });
    // The reload button has no field of its own. It exists only to call onHideRetry, which hides
    // the retry panel and reloads the requests.
    view = Utils.findRequiredView(source, R.id.btnReload, "method 'onHideRetry'");
    btnReloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHideRetry();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RequestFriendListFragment target = this.target;
    // Calling unbind twice throws instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.llNoResult = null;
    target.llRetry = null;
    target.btnFindUser = null;

    // Listeners are removed so the views no longer keep a reference to the fragment.
    btnFindUserView.setOnClickListener(null);
    btnFindUserView = null;
    btnReloadView.setOnClickListener(null);
    btnReloadView = null;
  }
}
