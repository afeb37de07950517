/*
 * Shows a user's collected items on five tabbed pages under a custom toolbar title: products,
 * brands, merchants, posts and articles. newInstance stores a user key in the arguments.
 * onCreateView reads the key back and builds MyCollectionPagerAdapter with it, and the adapter
 * passes the key to each page through that page's arguments. Tab changes go through one
 * page-change listener, which reloads some pages and records an analytics action. The tab strip
 * and the options menu depend on whether the key matches the signed-in session, and activity
 * results are forwarded to the page being shown.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.AppContext;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.base.FragmentFactory;
import com.mm.main.app.activity.storefront.base.StorefrontPagerAdapter;
import com.mm.main.app.activity.storefront.im.types.ListType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.tvTitle)
    TextView txtTitle;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    @BindView(R.id.lnSlidingTab)
    LinearLayout lnSlidingTab;

    @BindView(R.id.viewpager)
    CustomViewPager viewPager;

    @BindView(R.id.back_layout)
    LinearLayout btnBack;

    /**
     * Created once per view in setupViewPager; onPageSelected and onActivityResult both use it to
     * reach the live page fragments.
     */
    private MyCollectionFragment.MyCollectionPagerAdapter pagerAdapter;
    /**
     * Key of the user whose collection is shown; the adapter copies it into every page.
     */
    private String userKey;

    public MyCollectionFragment() {
    }

    /**
     * Falls back to the session's user key when the given key is null or empty, so a caller can
     * pass nothing to open the signed-in user's own collection.
     */
    public static MyCollectionFragment newInstance(String userKey) {
        Bundle args = new Bundle();
        MyCollectionFragment fragment = new MyCollectionFragment();
        if (!TextUtils.isEmpty(userKey)) {
            args.putString("USER_KEY", userKey);
        } else {
            args.putString("USER_KEY", UserSession.getInstance().getUserKey());
        }
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_wishlist, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        setHasOptionsMenu(true);

        // Must run before setupViewPager and the visibility check below, because both read
        // userKey.
        userKey = getArguments().getString("USER_KEY");
        txtTitle.setText(StringUtils2.getLocalizedString("LB_CA_MY_COLLECTION"));

        setupToolbar(rootView);

        setupViewPager();

        updateTitleDescription();

        // The tab strip shows only when a valid signed-in user views their own collection. For
        // anyone else it is hidden, which leaves no tab to switch pages with.
        if (UserStatus.VALID_USER == LoginManager.getInstance().getUserStatus() && userKey.equals(UserSession.getInstance().getUserKey())) {
            lnSlidingTab.setVisibility(View.VISIBLE);
        } else {
            lnSlidingTab.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(this);

        return rootView;
    }

    private void setupToolbar(View rootView) {
        Toolbar toolBar = rootView.findViewById(R.id.mm_toolbar);

        // Hands the layout's toolbar to the activity as its action bar. The default title is
        // switched off below because txtTitle, inside the custom view, carries the title.
        getCompatActivity().setSupportActionBar(toolBar);

        if (getCompatActivity().getSupportActionBar() != null) {
            getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
            getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    private void updateTitleDescription() {
        this.txtTitle.setContentDescription(getTitleDescription());
    }

    /**
     * Accessibility description for the title; it is a fixed string that does not depend on
     * userKey.
     */
    private String getTitleDescription() {
        return String.format("WishList-%s", "UILB_WISHLIST");
    }

    @Override
    public void onResume() {
        // Rebuilds the options menu on each resume, so onCreateOptionsMenu compares userKey with
        // the current session again, for example after the user signs in elsewhere.
        super.onResume();
        (getCompatActivity()).invalidateOptionsMenu();
    }

    private void setupViewPager() {
        pagerAdapter = new MyCollectionPagerAdapter(this.getChildFragmentManager(), userKey);
        viewPager.setAdapter(pagerAdapter);
        // Paging by gesture is switched off, so page changes come from the tab strip bound at the
        // end of this method.
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Asks the adapter for the page fragment at position i. The switch below uses it
                // to reload the page, and the analytics check after the switch uses it too.
                BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewPager, i);
                String sourceRef = null;
                // Positions follow the adapter's page order, and each maps to the source reference
                // logged below; for example, selecting page 1 records sourceRef "Brand". Pages 2,
                // 3 and 4 also reload their data on every selection, while the product and brand
                // pages keep what they already have.
                switch (i) {
                    case 0:
                        sourceRef = "Product";
                        break;
                    case 1:
                        sourceRef = "Brand";
                        break;
                    case 2:
                        sourceRef = "Merchant";
                        if (fragment != null && fragment instanceof ProfileDataListFragment) {
                            ((ProfileDataListFragment) fragment).reloadList();
                        }
                        break;
                    case 3:
                        sourceRef = "Post";
                        if (fragment != null) {
                            ((MyCollectedPostFragment) fragment).reset();
                        }
                        break;
                    case 4:
                        sourceRef = "Article";
                        if (fragment != null) {
                            ((MyCollectedContentFragment) fragment).reload();
                        }
                        break;
                    default:
                        break;
                }
                // The action is recorded only when the page reports a view key. A position outside
                // 0 to 4 would be logged with a null sourceRef.
                if (fragment != null && fragment.getViewKey2() != null) {
                    Log.d("test", "sourceRef: " + sourceRef);
                    AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(fragment.getViewKey2())
                        .setActionTrigger("Tap")
                        .setSourceType("Link")
                        .setSourceRef(sourceRef)
                        .setTargetType("View")
                        .setTargetRef("Collection"));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tabs share the strip width evenly and are bound to the pager configured above.
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewPager);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The signed-in user's own collection gets its menu from setupDiscoverMenuVisibility with
        // extra flags, and any other user's collection gets the plain discover menu. Both calls
        // pass this fragment's view key.
        if (userKey.equals(UserSession.getInstance().getUserKey()))
            StorefrontNavHelper.setupDiscoverMenuVisibility(getCompatActivity(), menu, inflater, true, getViewKey2(), false, true);
        else
            StorefrontNavHelper.setupDiscoverMenu(getCompatActivity(), menu, inflater, true, getViewKey2());
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        // Only the back area is handled, and it closes the whole hosting activity.
        switch (v.getId()) {
            case R.id.back_layout:
                getActivity().finish();
                break;
        }
    }

    /**
     * Pager adapter for the five collection pages. The list order, getPageTitle, getCount and the
     * listener's position switch must all agree.
     */
    static class MyCollectionPagerAdapter extends StorefrontPagerAdapter {
        /**
         * One instance of each page, built up front in the constructor and handed to
         * FragmentFactory in getItem.
         */
        final List<BaseFragment> fragments = new ArrayList<>();
        String userKey;

        MyCollectionPagerAdapter(FragmentManager fm, String userKey) {
            super(fm);
            this.userKey = userKey;

            fragments.add(new WishlistFragment());
            fragments.add(new MyCollectedBrandFragment());
            fragments.add(new ProfileDataListFragment());
            fragments.add(new MyCollectedPostFragment());
            fragments.add(new MyCollectedContentFragment());
        }

        @Override
        public Fragment getItem(int position) {
            // Puts USER_KEY in the bundle only when a key is set; a null key leaves it out.
            Bundle bundle = new Bundle();
            if (userKey != null) {
                bundle.putString("USER_KEY", userKey);
            }

            Fragment fragment = FragmentFactory.getFragment(position, fragmentManager, fragments, bundle);
            // The merchant page also needs its own keys. They are added to whatever arguments it
            // already has, setting the user key and the merchant list type.
            if (fragment instanceof ProfileDataListFragment) {
                Bundle bun = fragment.getArguments();
                if (bun == null) {
                    bun = new Bundle();
                }
                bun.putString("PROFILE_DATA_LIST_USER_KEY", userKey);
                bun.putSerializable("PROFILE_DATA_LIST_LIST_TYPE_KEY", ListType.MERCHANT_LIST);
                fragment.setArguments(bun);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return AppContext.getString(R.string.LB_CA_COLLECTED_PRODUCT);
                case 1:
                    return AppContext.getString(R.string.LB_CA_BRAND);
                case 2:
                    return AppContext.getString(R.string.LB_CA_MERCHANT);
                case 3:
                    return AppContext.getString(R.string.LB_CA_COLLECTED_POST);
                case 4:
                    return AppContext.getString(R.string.LB_CA_COLLECTED_CONTENT);
            }
            // Positions outside 0 to 4 have no title.
            return null;
        }

        @Override
        public int getCount() {
            // Fixed at five, matching the list built in the constructor.
            return 5;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs the base handling first. The count check keeps instantiateItem within the five
        // pages, and the null checks skip forwarding once onDestroyView has cleared viewPager.
        super.onActivityResult(requestCode, resultCode, data);
        // Forward the result to the page currently shown
        if (pagerAdapter != null && viewPager != null
                && pagerAdapter.getCount() > viewPager.getCurrentItem()
                && pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()) != null) {
            ((BaseFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        // Drops the listener and the adapter before the view is torn down, so the pager no longer
        // holds the page fragments. viewPager is then nulled so that onActivityResult stops
        // forwarding.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager.setAdapter(null);
            viewPager = null;
        }
        super.onDestroyView();
    }

    @Override
    public Track getTrack() {
        return null;
    }
}
