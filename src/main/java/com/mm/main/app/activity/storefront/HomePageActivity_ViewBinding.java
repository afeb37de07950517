/*
 * Binds HomePageActivity's view fields and click handlers to views found by id in a source
 * hierarchy, and undoes that on unbind. The constructor looks up each required view, casts it to
 * the field's declared type and assigns it straight into the target. Three views also get
 * debouncing click listeners that forward to target methods, and those views are kept here so
 * unbind can detach the listeners later. unbind nulls every bound field and listener, and it
 * throws if called a second time.
 */
package com.mm.main.app.activity.storefront;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.layout.HomeSlidingTabLayout;
import com.mm.main.app.view.ButtonStickyInviteRegister;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is the marker unbind checks to detect a repeated
   * call.
   */
  private HomePageActivity target;

  /**
   * This and the next two view fields exist only so unbind can remove the click listeners it
   * installed.
   */
  private View userLayoutView;

  private View cartLayoutView;

  private View searchLayoutView;

  @UiThread
  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // Utils fails with an error naming the quoted field when the id is absent from source or the
    // view has another type.
    target.btnStickyInviteRegister = Utils.findRequiredViewAsType(source, R.id.btnStickyInviteRegister, "field 'btnStickyInviteRegister'", ButtonStickyInviteRegister.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'drawerLayout'", DrawerLayout.class);
    // Found and cast in two steps because the same view serves both as the userLayout field and as
    // the host of the click listener.
    view = Utils.findRequiredView(source, R.id.user_layout, "field 'userLayout' and method 'onUserLayoutClicked'");
    target.userLayout = Utils.castView(view, R.id.user_layout, "field 'userLayout'", RelativeLayout.class);
    userLayoutView = view;
    // Debouncing drops clicks that arrive in quick succession, so onUserLayoutClicked is not run
    // twice for one rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onUserLayoutClicked(view);
      }
    });
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'userIcon'", CircleImageView.class);
    target.userIconDefault = Utils.findRequiredViewAsType(source, R.id.user_icon_default, "field 'userIconDefault'", ImageView.class);
    target.msgNoti = Utils.findRequiredViewAsType(source, R.id.user_msg_noti, "field 'msgNoti'", TextView.class);
    target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.shopping_cart_layout, "field 'cartLayout' and method 'onCartLayoutClicked'");
    target.cartLayout = Utils.castView(view, R.id.shopping_cart_layout, "field 'cartLayout'", RelativeLayout.class);
    cartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onCartLayoutClicked(view);
      }
    });
    target.cartDot = Utils.findRequiredViewAsType(source, R.id.shopping_cart_dot, "field 'cartDot'", TextView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mIndicator'", HomeSlidingTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", CustomViewPager.class);
    // search_layout is bound only to a method, so no target field is set and the view is kept only
    // for unbind.
    view = Utils.findRequiredView(source, R.id.search_layout, "method 'openSearchFragment'");
    searchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openSearchFragment(view);
      }
    });
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind throws instead of doing nothing, which exposes double teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStickyInviteRegister = null;
    target.drawerLayout = null;
    target.userLayout = null;
    target.userIcon = null;
    target.userIconDefault = null;
    target.msgNoti = null;
    target.searchTv = null;
    target.cartLayout = null;
    target.cartDot = null;
    target.mIndicator = null;
    target.mViewpager = null;

    // Removing listeners lets these views drop the anonymous listeners that capture target, so the
    // activity is not kept reachable through them.
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    cartLayoutView.setOnClickListener(null);
    cartLayoutView = null;
    searchLayoutView.setOnClickListener(null);
    searchLayoutView = null;
  }
}
