/*
 * Connects a PostDetailFragment to its layout's views and routes three of them to click handlers.
 * The share, like and more-action images each get a debounced listener that calls onSharePost,
 * onLikeClick or onMoreActionClick on the target. The other views are only stored on fields.
 * unbind nulls every field, removes the three listeners and throws if called again.
 */
package com.mm.main.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class PostDetailFragment_ViewBinding implements Unbinder {
  private PostDetailFragment target;

  /**
   * One reference is kept for each clickable view, so unbind can remove its listener.
   */
  private View ivPostShareView;

  private View ivPostLikeView;

  private View btnActionMoreView;

  @UiThread
  public PostDetailFragment_ViewBinding(final PostDetailFragment target, View source) {
    this.target = target;

    View view;
    // The field name edtComment differs from the layout id edComment. The binding uses the id
    // exactly as written.
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edComment, "field 'edtComment'", EditText.class);
    // The view is looked up once and used for both the ivPostShare field and the onSharePost
    // handler. castView fails if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.ivPostShare, "field 'ivPostShare' and method 'onSharePost'");
    target.ivPostShare = Utils.castView(view, R.id.ivPostShare, "field 'ivPostShare'", ImageView.class);
    ivPostShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSharePost();
      }
    });
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tvLikeCount, "field 'tvLikeCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ivPostLike, "field 'ivPostLike' and method 'onLikeClick'");
    target.ivPostLike = Utils.castView(view, R.id.ivPostLike, "field 'ivPostLike'", ImageView.class);
    ivPostLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnActionMore, "field 'btnActionMore' and method 'onMoreActionClick'");
    target.btnActionMore = Utils.castView(view, R.id.btnActionMore, "field 'btnActionMore'", ImageView.class);
    btnActionMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMoreActionClick();
      }
    });
    target.mmToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mmToolbar'", Toolbar.class);
    target.rvPost = Utils.findRequiredViewAsType(source, R.id.rvPost, "field 'rvPost'", RecyclerView.class);
    // The SwipeRefreshLayout is found under the id swipe_container.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDetailFragment target = this.target;
    // Guards against a double unbind, since the target has already been set to null by the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtComment = null;
    target.ivPostShare = null;
    target.tvLikeCount = null;
    target.ivPostLike = null;
    target.btnActionMore = null;
    target.mmToolbar = null;
    target.rvPost = null;
    target.mSwipeRefreshLayout = null;

    // The listeners are removed after the fields are cleared. This uses the separately kept view
    // references, because the target's fields are already null at this point.
    ivPostShareView.setOnClickListener(null);
    ivPostShareView = null;
    ivPostLikeView.setOnClickListener(null);
    ivPostLikeView = null;
    btnActionMoreView.setOnClickListener(null);
    btnActionMoreView = null;
  }
}
