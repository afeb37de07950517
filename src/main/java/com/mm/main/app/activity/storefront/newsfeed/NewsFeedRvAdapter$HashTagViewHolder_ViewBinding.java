/*
 * Fills the hashtag holder's rvHashTag field from the row view by id in the constructor, and
 * clears it again in unbind. The stored holder is nulled before the field is cleared, so calling
 * unbind a second time throws IllegalStateException.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class NewsFeedRvAdapter$HashTagViewHolder_ViewBinding implements Unbinder {
  private NewsFeedRvAdapter.HashTagViewHolder target;

  @UiThread
  public NewsFeedRvAdapter$HashTagViewHolder_ViewBinding(NewsFeedRvAdapter.HashTagViewHolder target,
      View source) {
    this.target = target;

    target.rvHashTag = Utils.findRequiredViewAsType(source, R.id.rvHashTag, "field 'rvHashTag'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedRvAdapter.HashTagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHashTag = null;
  }
}
