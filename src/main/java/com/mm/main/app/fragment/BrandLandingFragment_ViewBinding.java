/*
 * Binds the landing fragment's views into its fields, wires the follower count tap, and clears all
 * of it on unbind. The constructor first lets the base binding run. It then looks up each view by
 * id with Utils.findRequiredViewAsType, which throws if a view is missing or of another type. It
 * keeps the follower count view so its click listener can be removed later. unbind may run only
 * once: a second call throws because brandFragment is already null.
 */
package com.mm.main.app.fragment;

import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.view.ButtonMerchantFollowFeature;
import com.mm.storefront.app.R;

public class BrandLandingFragment_ViewBinding extends BaseLandingSearchCriteriaFragment_ViewBinding {
    /**
     * Set in the constructor and cleared in unbind; null marks the bindings as released.
     */
    private BrandLandingFragment brandFragment;
    /**
     * Kept only so unbind can remove the click listener.
     */
    private View followerCountView;

    @UiThread
    public BrandLandingFragment_ViewBinding(final BrandLandingFragment target, View source) {
        // Runs the base class binding before this class's fields are assigned.
        super(target, source);

        brandFragment = target;

        // Find required view by ID, cast it to the expected type, and assign to the "target" field.
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        target.mmToolbar = Utils.findRequiredViewAsType(source, R.id.mm_toolbar, "field 'mmToolbar'", Toolbar.class);
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", TextView.class);
        target.ivToolbarLogo = Utils.findRequiredViewAsType(source, R.id.ivToolbarLogo, "field 'ivToolbarLogo'", ImageView.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
        target.imgBackGround = Utils.findRequiredViewAsType(source, R.id.imgBackGround, "field 'imgBackGround'", ImageView.class);
        target.layoutHeader = Utils.findRequiredView(source, R.id.layout_header, "field 'layoutHeader'");
        target.txvName = Utils.findRequiredViewAsType(source, R.id.txvName, "field 'txvName'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, so the error text names both.
        view = Utils.findRequiredView(source, R.id.txvFollowerCount, "field 'txvFollowerCount' and method 'onFollowerCountClick'");
        target.txvFollowerCount = Utils.castView(view, R.id.txvFollowerCount, "field 'txvFollowerCount'", TextView.class);
        followerCountView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just
        // handled, so a quick double tap opens the follower list once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFollowerCountClick();
            }
        });
        target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", ButtonMerchantFollowFeature.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'imgAvatar'", ImageView.class);
        target.btnProfileSearch = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'btnProfileSearch'", RelativeLayout.class);
        target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", ImageView.class);
        target.btnChat = Utils.findRequiredViewAsType(source, R.id.btnChat, "field 'btnChat'", ImageView.class);
        target.llFollowCountLayout = Utils.findRequiredViewAsType(source, R.id.llFollowCountLayout, "field 'llFollowCountLayout'", LinearLayout.class);
        target.lnNameLayout = Utils.findRequiredViewAsType(source, R.id.lnNameLayout, "field 'lnNameLayout'", LinearLayout.class);
        target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
        target.searchTv = Utils.findRequiredViewAsType(source, R.id.search_tv, "field 'searchTv'", TextView.class);
    }

    @Override
    public void unbind() {
        BrandLandingFragment target = brandFragment;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind fails at the check above.
        brandFragment = null;

        target.appbar = null;
        target.mmToolbar = null;
        target.tvToolbarTitle = null;
        target.ivToolbarLogo = null;
        target.tabs = null;
        target.imgBackGround = null;
        target.layoutHeader = null;
        target.txvName = null;
        target.txvFollowerCount = null;
        target.btnFollow = null;
        target.imgAvatar = null;
        target.btnProfileSearch = null;
        target.btnShare = null;
        target.btnChat = null;
        target.llFollowCountLayout = null;
        target.lnNameLayout = null;
        target.collapsingToolbarLayout = null;
        target.searchTv = null;

        // Detaches the listener, which refers to the fragment, before dropping the view.
        followerCountView.setOnClickListener(null);
        followerCountView = null;

        // Base bindings are released last, after this class's own.
        super.unbind();
    }
}
