/*
 * Binds CuratorFragment's fields to the views of its layout. The constructor looks up fifteen
 * views by id and assigns them, and unbind sets the same fields back to null. No listeners are
 * attached, so unbind only clears fields, and it may run only once.
 */
package com.mm.main.app.activity.storefront.curator;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class CuratorFragment_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fragment's fields; it is null after unbind.
   */
  private CuratorFragment target;

  @UiThread
  public CuratorFragment_ViewBinding(CuratorFragment target, View source) {
    this.target = target;

    // Lookups are required: a missing id, or a view of a different type, throws at binding time
    // and names the field in the message. Some field names differ from their ids, for example
    // postRv is bound from rvPost and mSwipeRefreshLayout from swipe_container.
    target.postRv = Utils.findRequiredViewAsType(source, R.id.rvPost, "field 'postRv'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.curatorCoverViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'curatorCoverViewPager'", CustomViewPager.class);
    target.ivCuratorCoverBackground = Utils.findRequiredViewAsType(source, R.id.ivCuratorCoverBackground, "field 'ivCuratorCoverBackground'", ImageView.class);
    // The two dummy cover containers and flCuratorCover are bound as plain View with no cast, so
    // any view type is accepted for them.
    target.cvDummyCover1 = Utils.findRequiredView(source, R.id.cvDummyCover1, "field 'cvDummyCover1'");
    target.ivDummyCover1 = Utils.findRequiredViewAsType(source, R.id.ivDummyCover1, "field 'ivDummyCover1'", ImageView.class);
    target.cvDummyCover2 = Utils.findRequiredView(source, R.id.cvDummyCover2, "field 'cvDummyCover2'");
    target.ivDummyCover2 = Utils.findRequiredViewAsType(source, R.id.ivDummyCover2, "field 'ivDummyCover2'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBar, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'toolbar'", Toolbar.class);
    target.flCuratorCover = Utils.findRequiredView(source, R.id.flCuratorCover, "field 'flCuratorCover'");
    target.rlViewAllCurator = Utils.findRequiredViewAsType(source, R.id.rlViewAllCurator, "field 'rlViewAllCurator'", RelativeLayout.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CuratorFragment target = this.target;
    // Throws on a second call, so an already cleared fragment is never cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, in the same order, so the fragment keeps no
    // references to the layout's views.
    target.postRv = null;
    target.mSwipeRefreshLayout = null;
    target.curatorCoverViewPager = null;
    target.ivCuratorCoverBackground = null;
    target.cvDummyCover1 = null;
    target.ivDummyCover1 = null;
    target.cvDummyCover2 = null;
    target.ivDummyCover2 = null;
    target.ivSearch = null;
    target.tvToolbarTitle = null;
    target.appBar = null;
    target.toolbar = null;
    target.flCuratorCover = null;
    target.rlViewAllCurator = null;
    target.collapsingToolbar = null;
  }
}
