/*
 * Connects a FeatureCuratorRecyclerViewHolder to its row view. The constructor looks up the title
 * text, the horizontal list and the see-all container by id and stores them in the holder's
 * fields; it fails if an id is missing or the view has another type. unbind clears those fields
 * and drops the stored holder first, so each binding can be released only once.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.storefront.app.R;

public class NewsFeedRvAdapter$FeatureCuratorRecyclerViewHolder_ViewBinding implements Unbinder {
  private NewsFeedRvAdapter.FeatureCuratorRecyclerViewHolder target;

  @UiThread
  public NewsFeedRvAdapter$FeatureCuratorRecyclerViewHolder_ViewBinding(
      NewsFeedRvAdapter.FeatureCuratorRecyclerViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class
    );
    target.lnSeeAllButton = Utils.findRequiredViewAsType(source, R.id.lnSeeAllButton, "field 'lnSeeAllButton'",
        RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFeedRvAdapter.FeatureCuratorRecyclerViewHolder target = this.target;
    // A null target means unbind already ran; throwing here makes a second unbind fail loudly
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.recyclerView = null;
    target.lnSeeAllButton = null;
  }
}
