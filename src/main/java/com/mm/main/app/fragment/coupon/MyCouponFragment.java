/*
 * Hosts a two-tab coupon screen: a ViewPager whose first page is the merchant claim center and
 * whose second is the user's claimed coupons, with a sliding tab strip above it. Arguments read in
 * onCreate choose the starting tab and the merchant id handed to the first page. View setup builds
 * both pages, registers a change listener on the CouponManager singleton and asks it to sync. Each
 * change then refreshes the claimed tab's red dot and reloads that page. Login results sent with
 * COUPON_CENTER_CODE are passed on to both pages, and tab taps are recorded as analytics action
 * tracks.
 */
package com.mm.main.app.fragment.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.AppContext;
import com.mm.core.foundation.Params;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

public class MyCouponFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Index of the page shown first: 0 is the claim center and 1 is the claimed list, as set by
     * readArguments.
     */
    private int startTab = 0;
    /**
     * Merchant passed to the claim center page; it is -1 when no merchantid argument exists or
     * when the screen is opened through the router entry.
     */
    private int merchantId;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;
    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @BindView(R.id.back_layout)
    View btnBack;

    private SubMasterCouponFragment masterCouponFragment;
    private MySubCouponFragment subCouponFragment;

    public static MyCouponFragment newInstance(boolean isFromNewbiePush) {

        MyCouponFragment f = new MyCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FROM_NEWBIE_PUSH_KEY", isFromNewbiePush);
        f.setArguments(bundle);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        readArguments();
    }

    private void readArguments() {

        Bundle bundle = getArguments();
        // Opening through the router entry whose URL equals this constant goes straight to the
        // claimed tab and ignores any merchant id. Every other path, including null arguments,
        // starts on the claim center with the merchantid argument, defaulting to -1.
        if (bundle != null && "https://m.shop.example/#/myCoupon".equals(bundle.getString("_router_url_key"))) {
            startTab = 1;
            merchantId = -1;
        } else {
            startTab = 0;
            merchantId = Params.getInt(bundle, "merchantid", -1);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_my_coupon, container, false);
        // Binding must happen before tabs, viewpager and btnBack are used below; the unbinder is
        // given to the base class.
        setUnbinder(ButterKnife.bind(this, view));

        tabs.setTitleFontSize(DensityUtils.dipToPxRounded(14f));
        tabs.setDistributeEvenly(true);

        // The pages are created here, so subCouponFragment already exists when the coupon listener
        // registered below first runs.
        setupViewPager();

        recordView2();

        btnBack.setOnClickListener(this);

        // The listener is registered only after setupViewPager, so onChanged finds both the tab
        // strip and the claimed page.
        CouponManager.getInstance().setListener(couponChangeListener);
        CouponManager.getInstance().syncCoupons(null);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NoOpStub.log("MyCouponFragment");
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        CodeInjectPluginAgent.trackClick(view);
        // Only the back area is handled, and it finishes the whole hosting activity rather than
        // just removing this fragment.
        switch (view.getId()) {
            case R.id.back_layout:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Recomputes the dot each time the screen returns, so it follows the manager's current
        // state after the screen was hidden.
        refreshTabRedDot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches from the CouponManager singleton so it no longer calls back into this destroyed
        // fragment.
        CouponManager.getInstance().setListener(null);
    }

    /**
     * Runs on each coupon change reported by CouponManager: the dot is always recomputed, but the
     * claimed page reloads only while it is added, because its views are needed to show the
     * result.
     */
    private CouponManager.CouponChangeListener couponChangeListener = new CouponManager.CouponChangeListener() {
        @Override
        public void onChanged() {
            refreshTabRedDot();

            if (subCouponFragment != null && subCouponFragment.isAdded()) {
                subCouponFragment.refresh();
            }
        }
    };

    /**
     * COUPON_CENTER_CODE is the request code that MySubCouponFragment passes when it launches login through this
     * parent. After a login, the claimed tab re-checks the login state and the claim center marks
     * the coupons already claimed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored. Each page is null-checked because the pages exist only
        // after onCreateView.
        if (requestCode == LoginAction.COUPON_CENTER_CODE) {
            if (subCouponFragment != null) {
                subCouponFragment.updateVisibility();
            }
            if (masterCouponFragment != null) {
                masterCouponFragment.markClaimedCoupons();
            }
        }
    }

    private void setupViewPager() {

        // Page 0 is the claim center for merchantId and page 1 is the claimed list. This array
        // order fixes the tab order and the indexes used by refreshTabRedDot, onPageSelected and
        // buildActionTrack.
        masterCouponFragment = SubMasterCouponFragment.newInstance(merchantId);
        subCouponFragment = new MySubCouponFragment();
        CouponPagerAdapter adapter = new CouponPagerAdapter(getChildFragmentManager(), new Fragment[]{masterCouponFragment, subCouponFragment});

        viewpager.setAdapter(adapter);

        // One flag per tab; both start off until refreshTabRedDot runs.
        boolean[] hasDot = {false, false};
        tabs.setRedDotTabView(hasDot);

        // A tap on tab 1 records the claimed-tab target ref, and a tap on any other tab records
        // the merchant one.
        tabs.setOnClickTabItem(position -> {
            // record event
            AnalyticsManager.getInstance().record(buildActionTrack(position == 1));
        });

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any page change closes the soft keyboard.
                ActivityUtil.hideKeyboard(getCompatActivity());

                // Viewing the claimed tab (index 1) calls setHasNewCoupon with both first-argument
                // values and then redraws, so that tab's dot follows hasAnyNewCoupon.
                if (position == 1) {
                    // clear the new tag
                    CouponManager.getInstance().setHasNewCoupon(false, false);
                    CouponManager.getInstance().setHasNewCoupon(true, false);
                    refreshTabRedDot();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The tab strip is attached after the adapter is set, and only then does the pager move to
        // startTab.
        tabs.setViewPager(viewpager);
        viewpager.setCurrentItem(startTab);
        adapter.notifyDataSetChanged();
    }

    /**
     * tabs becomes null once the view is unbound, so calls after that from onResume or the
     * listener do nothing. Only the claimed tab can show a dot; for example, hasAnyNewCoupon
     * returning true gives {false, true}.
     */
    private void refreshTabRedDot() {

        if (tabs != null) {
            boolean[] hasDot = {false, CouponManager.getInstance().hasAnyNewCoupon()};

            tabs.updateDotVisibility(hasDot);
        }
    }

    /**
     * Serves a fixed array of pages that are already built instead of creating them on demand.
     * getCount is the array length, and the title is chosen by index, with every position other
     * than 0 using the claimed title.
     */
    private static class CouponPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment[] fragments;

        CouponPagerAdapter(FragmentManager fm, Fragment[] fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments[i];
        }

        @Override
        public int getCount() {
            return fragments.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return AppContext.getResources().getString(R.string.LB_CA_COUPON_CLAIM_CENTER);
            } else {
                return AppContext.getResources().getString(R.string.LB_CA_COUPON_CLAIMED);
            }
        }

        /**
         * Returning null means FragmentStatePagerAdapter puts no page state into the pager's saved
         * state, so nothing is restored from it.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }

    /**
     * Describes this screen as the Coupon view at MyCouponList, with empty author, brand,
     * merchant, referrer and view refs.
     */
    @Override
    public Track getTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setViewRef("")
                .setAuthorType(AuthorType.None)
                .setViewLocation("MyCouponList")
                .setViewType("Coupon");
    }

    @Override
    public void onDestroyView() {
        // The page listeners and the adapter are removed before super so the pager lets go of the
        // child pages; the field is then nulled to mark the view as gone.
        if (viewpager != null) {
            viewpager.clearOnPageChangeListeners();
            viewpager.setAdapter(null);
            viewpager = null;
        }
        super.onDestroyView();
    }

    /**
     * Builds a tap action from the MyCouponList button to a view, tied to this screen's view key;
     * isSubTab chooses which tab ref is the target.
     */
    private Track buildActionTrack(boolean isSubTab) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("MyCouponList")
                .setTargetType(ActionElement.VIEW);

        String targetRef;

        if (isSubTab) {
            targetRef = "MyCouponList-MyMMCoupon";
        } else {
            targetRef = "MyCouponList-MerchantCoupon";
        }
        track.setTargetRef(targetRef);

        return track;
    }
}
