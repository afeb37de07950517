/*
 * Fills PostCommentFragment's six view fields with views found by id, and sends clicks on the
 * submit button to submitComment. Unbind clears those fields and removes the click listener.
 */
package com.mm.main.app.activity.storefront.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostCommentFragment_ViewBinding implements Unbinder {
  private PostCommentFragment target;

  private View submitView;

  @UiThread
  public PostCommentFragment_ViewBinding(final PostCommentFragment target, View source) {
    this.target = target;

    View view;
    target.rvCommentList = Utils.findRequiredViewAsType(source, R.id.rvCommentList, "field 'rvCommentList'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'tvTitle'", TextView.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edtComment, "field 'edtComment'", EditText.class);
    // The submit view is looked up once and used both as the button field and as the click target.
    // It is kept in submitView so unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.btnSubmit, "field 'btnSubmit' and method 'submitComment'");
    target.btnSubmit = Utils.castView(view, R.id.btnSubmit, "field 'btnSubmit'", Button.class);
    submitView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one burst of taps produces a single
    // submitComment call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.submitComment();
      }
    });
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.lnNoComment = Utils.findRequiredViewAsType(source, R.id.lnNoComment, "field 'lnNoComment'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostCommentFragment target = this.target;
    // Unbinding twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommentList = null;
    target.tvTitle = null;
    target.edtComment = null;
    target.btnSubmit = null;
    target.mSwipeRefreshLayout = null;
    target.lnNoComment = null;

    // Removing the listener stops the button from calling into the fragment after unbind.
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
