/*
 * ButterKnife binding for the social feed fragment's header. After the base class binds its own
 * views, it finds the search and camera containers and icons and assigns them to the fragment;
 * unbind clears these fields and then lets the base binding clear its own. The fragment field
 * marks whether the binding is live, so a second unbind throws.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.mm.main.app.fragment.redblackzone.ViewPagerFragment_ViewBinding;
import com.mm.storefront.app.R;

public class SocialFeedFragment_ViewBinding extends ViewPagerFragment_ViewBinding {
  private SocialFeedFragment fragment;

  @UiThread
  public SocialFeedFragment_ViewBinding(SocialFeedFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    // Each of these four lookups throws if its id is missing from the layout.
    fragment.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_ivSearch, "field 'llSearch'", LinearLayout.class);
    fragment.ivSearch = Utils.findRequiredViewAsType(source, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    fragment.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_ivCamera, "field 'llCamera'", LinearLayout.class);
    fragment.ivCamera = Utils.findRequiredViewAsType(source, R.id.ivCamera, "field 'ivCamera'", ImageView.class);
  }

  @Override
  public void unbind() {
    SocialFeedFragment fragment = this.fragment;
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.llSearch = null;
    fragment.ivSearch = null;
    fragment.llCamera = null;
    fragment.ivCamera = null;

    // super.unbind runs last, so the base class clears its views after this subclass has cleared
    // its fields.
    super.unbind();
  }
}
