/*
 * Shows two tabbed lists of a user's profile data, curators on the first page and users on the
 * second, and filters the visible list from a search bar. onCreateView reads a user key and a
 * starting ListType from the arguments, then builds the pager. The adapter creates one
 * ProfileDataListFragment per page and gives it that user key and the page's list type. Search
 * callbacks, page changes and tab tracking all reach the current page through instantiateItem,
 * which hands back the page the adapter already holds when there is one. Tab taps are sent to
 * analytics with the view key of the tapped page.
 */
package com.mm.main.app.activity.storefront.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.activity.storefront.im.types.ListType;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ProfileDataListFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

public class FollowingProfileFragment extends BaseFragment implements MmSearchBar.SearchBarListener {

    @BindView(R.id.mm_toolbar) Toolbar toolbar;
    @BindView(R.id.tabs) SlidingTabLayout tabs;
    @BindView(R.id.viewpager) ViewPager viewPager;
    @BindView(R.id.searchView) MmSearchBar searchView;
    private ProfilePagerAdapter pagerAdapter;
    private View rootView;
    /**
     * ProfilePagerAdapter.createPage reads this field through its weak reference, so it must be
     * set before the adapter first builds a page. It stays empty without arguments, and it becomes
     * null if the arguments lack the key.
     */
    private String userKey = "";
    /**
     * Only picks the starting tab in setupViewPager; when null, the pager stays on its first page.
     */
    private ListType listType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_store_front_user_profile_data_list, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        // Arguments must be read before setupViewPager, because the adapter copies userKey into
        // each page and the switch on listType runs at the end of that setup.
        if (getArguments() != null) {
            userKey = getArguments().getString("PROFILE_DATA_LIST_USER_KEY");
            listType = (ListType) getArguments().getSerializable("PROFILE_DATA_LIST_LIST_TYPE_KEY");
        }
        setupActionBar();
        setupViewPager();
        searchView.setHint(R.string.LB_CA_SEARCH);
        searchView.clearSearch();
        // Removes the toolbar's start and end content insets so its custom content can reach both
        // edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The search listener is attached on resume, so search callbacks only start once the
        // fragment is resumed.
        searchView.setMmSearchBarListener(this);
    }

    private void setupActionBar() {
        if (getCompatActivity() != null) {
            // Makes the layout's toolbar the activity's support action bar, then shows custom
            // views and hides the title.
            Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.mm_toolbar);
            getCompatActivity().setSupportActionBar(toolbar);
            if (getCompatActivity().getSupportActionBar() != null) {
                getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
                getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    private void setupViewPager() {
        // The child fragment manager makes the page fragments belong to this fragment. The adapter
        // keeps only a weak reference back to it.
        pagerAdapter = new ProfilePagerAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Clears the search bar and reloads the newly shown page, so a filter typed on one
                // tab is not left applied after switching.
                searchView.clearSearch();
                ((ProfileDataListFragment)pagerAdapter.instantiateItem(viewPager, position)).reloadList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabs.setDistributeEvenly(true);
        tabs.setViewPager(viewPager);
        tabs.setOnClickTabItem(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                // Analytics is recorded from the tab strip's click callback, not from
                // onPageSelected.
                trackTabSelection(position);
            }
        });

        // Position 0 is the curator page and position 1 is the user page, matching getItem. Any
        // other ListType leaves the pager on its current page.
        if (listType != null) {
            switch (listType) {
                case CURATOR_LIST:
                    viewPager.setCurrentItem(0);
                    break;
                case USER_LIST:
                    viewPager.setCurrentItem(1);
                    break;
            }
        }
    }

    @Override
    public void onSearchSubmitted(CharSequence text) {

    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        // Any non-empty text turns on the page's selection mode before the filter is applied. An
        // empty string, as after deleting the last character, turns it off and applies an empty
        // filter.
        ProfileDataListFragment dataListFragment = (ProfileDataListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        dataListFragment.setSelectionMode(!TextUtils.isEmpty(text.toString()));
        dataListFragment.applyFilter(text);
    }

    @Override
    public void onSearchCleared() {
        ((ProfileDataListFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem()))
                .clearTextFilter();
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    @Override
    public Track createViewTrack() {
        // No view track is built for this screen.
        return null;
    }

    /**
     * Holds two fixed pages that getItem builds on demand. The weak reference lets pages read the
     * parent's user key without the adapter keeping the parent alive.
     */
    static class ProfilePagerAdapter extends FragmentStatePagerAdapter {
        WeakReference<FollowingProfileFragment> fragmentRef;

        ProfilePagerAdapter(FragmentManager fm, FollowingProfileFragment parentFragment) {
            super(fm);
            fragmentRef = new WeakReference<>(parentFragment);
        }

        @Override
        public Fragment getItem(int position) {
            ListType listType;
            // Positions other than 0 and 1 return null, but getCount limits the pager to those
            // two.
            switch (position) {
                case 0: {
                    listType = ListType.CURATOR_LIST;
                    break;
                }
                case 1: {
                    listType = ListType.USER_LIST;
                    break;
                }
                default:
                    return null;
            }
            return createPage(listType);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String sKey;
            switch (position) {
                case 0:
                    sKey = "LB_CA_CURATOR";
                    break;
                case 1:
                    sKey = "LB_CA_USER";
                    break;
                default:
                    return null;
            }

            // Titles are looked up by localization key; for example, position 1 gives the string
            // for LB_CA_USER.
            return StringUtils2.getLocalizedString(sKey);
        }

        private Fragment createPage(ListType listType) {
            ProfileDataListFragment fragment = new ProfileDataListFragment();
            Bundle args = new Bundle();
            // If the parent fragment is gone, the page is created without a user key in its
            // arguments.
            if (fragmentRef != null && fragmentRef.get() != null) {
                args.putString("PROFILE_DATA_LIST_USER_KEY", fragmentRef.get().userKey);
            }
            args.putSerializable("PROFILE_DATA_LIST_LIST_TYPE_KEY", listType);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        // page state is not retained
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Maps the tapped position to analytics refs; for example, 1 gives source "User" and target
     * "MyFollow-User". Any other position leaves both refs empty.
     */
    private void trackTabSelection(int position) {
        String sourceRef = "";
        String targetRef = "";

        switch (position) {
            case 0: {
                targetRef = "MyFollow-Curator";
                sourceRef = "Curator";
                break;
            }
            case 1: {
                targetRef = "MyFollow-User";
                sourceRef = "User";
                break;
            }
        }
        // The view key comes from the tapped page itself, which instantiateItem creates if the
        // adapter does not hold it yet.
        String currentViewKey = getTabViewKey(position);
        Track action = new Track(AnalyticsApi.Type.Action);
        action.setViewKey(currentViewKey)
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Link")
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(action);
    }

    private String getTabViewKey(int position) {
        // Calls instantiateItem up to three times, and each call returns the page the adapter now
        // holds. Anything that is not a ProfileDataListFragment yields an empty key.
        return pagerAdapter.instantiateItem(viewPager, position) != null
                && pagerAdapter.instantiateItem(viewPager, position) instanceof ProfileDataListFragment
                ? ((ProfileDataListFragment)pagerAdapter.instantiateItem(viewPager, position)).getViewKey2()
                : "";
    }

    @Override
    public void onDestroyView() {
        // Removes the page listeners and the adapter before the views are destroyed, so the pager
        // no longer points at this fragment's callbacks or its pages.
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            viewPager.setAdapter(null);
        }
        super.onDestroyView();
    }

}
