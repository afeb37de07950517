/*
 * Shows the user's contacts as swipeable tabs: all friends, friend requests and, for merchant
 * users outside limited mode, staff and merchants. A static pager adapter builds the tab fragments
 * and reads the limit flag and merchant state back from this fragment through a weak reference.
 * Search bar text goes to whichever tab fragment is current, and switching pages clears the search
 * and refreshes the list now shown. While resumed, the fragment listens on EventBus for
 * unread-count changes, writes the count into the request tab's title and jumps to that tab when
 * requests are waiting.
 */
package com.mm.main.app.activity.storefront.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.fragment.AllFriendListFragment;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.MerchantListFragment;
import com.mm.main.app.fragment.RequestFriendListFragment;
import com.mm.main.app.fragment.StaffListFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.layout.SlidingTabStrip;
import com.mm.main.app.manager.UnreadCounter;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.navigation.ProfileType;
import com.mm.main.app.record.CountHolder;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.IntentRouter;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.CustomViewPager;
import com.mm.main.app.view.MmSearchBar;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactListFragment extends BaseFragment implements MmSearchBar.SearchBarListener {

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    @BindView(R.id.viewpager)
    CustomViewPager viewpager;

    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    @BindView(R.id.edHide)
    EditText edHide;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    private ContactPagerAdapter pagerAdapter;


    /**
     * Limited mode means only the first two tabs, no multi-select on the friend list and a
     * friend-list title; it is set through setLimitTab or a LIMIT_TAB argument.
     */
    private boolean limitTab = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the value from setLimitTab is kept, but when arguments exist and lack
        // LIMIT_TAB the flag is reset to false.
        if (getArguments() != null) {
            limitTab = getArguments().getBoolean("LIMIT_TAB", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_contact_list, container, false);
        // Views must be bound first, because setupToolbar and setupViewPager both use the bound
        // fields.
        setUnbinder(ButterKnife.bind(this, view));

        setupToolbar();
        setupViewPager();

        searchView.setMmSearchBarListener(this);
        searchView.setHint(R.string.LB_SEARCH);

        // Only limited mode changes the title; otherwise tvTitle is left as inflated.
        if (limitTab) {
            tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_FRIEND_LIST"));
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The isRegistered check stops a repeated onResume from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Redirect is true here, so coming back to this screen with unread requests switches to
        // the request tab.
        refreshRequestBadge(true);

        // Moves focus to edHide so the search bar does not hold focus on resume.
        edHide.requestFocus();
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the register in onResume, so CountHolder events reach this
        // fragment only while it is resumed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 9900 is the one request code handled; a RESULT_OK result is expected to carry an
            // intent with PUBLIC_USER_KEY.
            case 9900:
                if (resultCode == Activity.RESULT_OK) {
                    openProfile(data.getStringExtra("PUBLIC_USER_KEY"));
                }
                break;
        }
    }

    private void setupToolbar() {
        // Skipped while detached, since the action bar belongs to the host activity.
        if (!isAdded() || getCompatActivity() == null) return;

        getCompatActivity().setSupportActionBar(toolbar);
        // getSupportActionBar is non-null at this point because setSupportActionBar was just given
        // a toolbar.
        getCompatActivity().getSupportActionBar().setDisplayShowCustomEnabled(true);
        getCompatActivity().getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupViewPager() {
        // The child fragment manager scopes the tab fragments to this fragment, and passing this
        // lets getCount and getItem read limitTab and merchant state.
        pagerAdapter = new ContactPagerAdapter(getChildFragmentManager(), this);
        viewpager.setAdapter(pagerAdapter);

        tabs.setDistributeEvenly(true);
        // Tapping a tab records an analytics event for that position.
        tabs.setOnClickTabItem(new SlidingTabLayout.OnTabClickListener() {
            @Override
            public void onTabSelected(int position) {
                trackTabView(position);
            }
        });


        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A newly selected page starts with an empty search bar and no keyboard, so text
                // typed on the previous tab does not stay in the bar.
                searchView.clearSearch();
                edHide.requestFocus();
                ActivityUtil.hideKeyboard(getCompatActivity());

                // instantiateItem returns the fragment already attached at this position if there
                // is one; otherwise it builds one through getItem.
                BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewpager, position);

                if (fragment instanceof AllFriendListFragment) {
                    ((AllFriendListFragment) fragment).refresh();
                    onSearchSubmitted(fragment.getViewKey2());

                } else if (fragment instanceof RequestFriendListFragment) {
                    ((RequestFriendListFragment) fragment).loadFriendRequests();
                    // Refreshes the shared unread counter, then redraws the request tab title with
                    // redirect false because this tab is already showing.
                    UnreadCounter.getInstance().refresh();
                    onSearchSubmitted(fragment.getViewKey2());
                    refreshRequestBadge(false);
                } else if (fragment instanceof StaffListFragment) {
                    ((StaffListFragment) fragment).reload();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Attached after the adapter is set, so the tab strip is built from getCount and
        // getPageTitle.
        tabs.setViewPager(viewpager);

        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before onCreateView to affect the tab count, the friend list's multi-select
     * and the title.
     */
    void setLimitTab(boolean limitTab) {
        this.limitTab = limitTab;
    }

    @OnClick(R.id.imgAddFriend)
    void onClickAddFriend() {
        replaceWithFragment(new FindNewUserFragment());
    }

    /**
     * True only when the session holds a merchant list with at least one entry; a null merchant
     * wrapper counts as none.
     */
    boolean hasMerchants() {
        return UserSession.getInstance().getMerchants() != null && UserSession.getInstance().getMerchants().getMerchants().size() > 0;
    }

    private void updateRequestTabTitle(int count) {
        // For example, a count of 3 gives the request title followed by (3), while 0 or a negative
        // count leaves the plain title.
        String title = getResources().getString(R.string.LB_CA_FRIENDS_REQUEST);

        if (count > 0) {
            title += ("(" + count + ")");
        }

        // the friend request tab is the second child of the tab strip
        View tab = ((SlidingTabStrip) tabs.getChildAt(0)).getChildAt(1);
        // getChildAt returns null when there is no second tab and instanceof is false for null, so
        // a missing or non-text tab is simply left alone.
        if (tab instanceof TextView) {
            ((TextView) tab).setText(title);
        }
    }


    /* events */
    @Override
    public void onSearchSubmitted(CharSequence charSequence) {

    }

    @Override
    public void onSearchTextChanged(CharSequence charSequence) {
        // Each call filters only the tab fragment now showing; the other tabs keep their own
        // state.
        String query = charSequence.toString();
        // Gets the current page's fragment through the adapter, creating it if it is not yet
        // attached.
        BaseFragment fragment = (BaseFragment) pagerAdapter.instantiateItem(viewpager, viewpager.getCurrentItem());

        if (fragment instanceof AllFriendListFragment) {
            AllFriendListFragment allFriendListFragment = (AllFriendListFragment) fragment;
            // A non-empty query turns the retry flag on, and clearing the text turns it off.
            allFriendListFragment.setRetryShown(!TextUtils.isEmpty(query));
            allFriendListFragment.filterFriends(query);

        } else if (fragment instanceof RequestFriendListFragment) {
            RequestFriendListFragment requestFriendListFragment = (RequestFriendListFragment) fragment;
            // As on the friends tab, the refresh flag follows whether the query has text.
            requestFriendListFragment.setShouldRefresh(!TextUtils.isEmpty(query));
            requestFriendListFragment.filterByQuery(query);
        } else if (fragment instanceof StaffListFragment) {
            ((StaffListFragment) fragment).filterStaff(query);
        } else if (fragment instanceof MerchantListFragment) {
            MerchantListFragment merchantListFragment = (MerchantListFragment) fragment;
            // If the merchant list has no adapter yet, the query is dropped for that tab.
            if (merchantListFragment.adapter != null) {
                merchantListFragment.adapter.filterMerchants(query);
            }
        }
    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public Track getTrack() {
        return null;
    }


    /**
     * Static and holding only a weak reference, so the adapter does not keep a destroyed
     * ContactListFragment alive; every read of fragmentRef has a fallback for a cleared reference.
     */
    private static class ContactPagerAdapter extends FragmentStatePagerAdapter {
        WeakReference<ContactListFragment> fragmentRef;

        ContactPagerAdapter(FragmentManager fm, ContactListFragment friendListFragment) {
            super(fm);
            fragmentRef = new WeakReference<>(friendListFragment);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {

            // Positions 2 and 3 are asked for only when getCount returns 4, and any other position
            // yields null.
            switch (position) {
                case 0:
                    AllFriendListFragment allFriendListFragment = AllFriendListFragment.newInstance(false);
                    // Multi-select is on only when the owning fragment is still alive and not in
                    // limited mode.
                    allFriendListFragment.setMultiSelect(fragmentRef != null && fragmentRef.get() != null && !fragmentRef.get().limitTab);
                    return allFriendListFragment;

                case 1:
                    return new RequestFriendListFragment();

                case 2:
                    return new StaffListFragment();

                case 3:
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("IS_FROM_CONTACT_LIST", true);
                    MerchantListFragment fragment = new MerchantListFragment();
                    fragment.setArguments(bundle);
                    return fragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            // staff and merchant tabs only appear for merchant users outside the limited mode
            if (fragmentRef == null || fragmentRef.get() == null) return 2;
            // For example, a merchant user outside limited mode gets 4 tabs, while limited mode
            // gives 2 even when merchants exist.
            return !fragmentRef.get().limitTab && fragmentRef.get().hasMerchants() ? 4 : 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            String title;
            if (position == 0) {
                title = StringUtils2.getLocalizedString("LB_CA_IM_FRD");
            } else if (position == 1) {
                title = StringUtils2.getLocalizedString("LB_CA_FRIENDS_REQUEST");
            } else if (position == 2) {
                title = StringUtils2.getLocalizedString("LB_CA_CS_CONTACT_COMPANY");
            } else {
                title = StringUtils2.getLocalizedString("LB_CA_CS_CONTACT_QUEUE");
            }

            return title;
        }
    }

    private void refreshRequestBadge(boolean redirect) {
        // The count comes from the shared UnreadCounter, the same source that onPageSelected
        // refreshes.
        int count = UnreadCounter.getInstance().getCount();
        updateRequestTabTitle(count);

        // The pager moves to the request tab only when redirect is true and the count is positive.
        if (redirect && count > 0) {
            viewpager.setCurrentItem(1);
        }
    }

    private void openProfile(String publicUserKey) {
        // Opens the chosen user's profile on the main activity's profile tab with the tab bar
        // hidden.
        Intent intent = new Intent(getCompatActivity(), StorefrontMainActivity.class);
        intent.putExtra("PROFILE_TYPE_KEY", ProfileType.USER_PROFILE);
        intent.putExtra("PUBLIC_USER_KEY", publicUserKey);
        intent.putExtra("TAB_POSITION_KEY", MainTab.PROFILE);

        intent.putExtra("HIDE_TAB_BAR", true);

        // The router gets the intent first, and the activity starts directly only when routeIntent
        // returns false.
        if (!IntentRouter.getInstance().routeIntent(intent, MainTab.PROFILE.ordinal(), getCompatActivity())) {
            startActivity(intent);
        }
    }

    private void trackTabView(int position){
        String strTargetRef = "";
        String strSourceRef = "";
        // Only the request and all-friends tabs get reference strings; staff and merchant tabs are
        // recorded with empty source and target refs.
        if(pagerAdapter.instantiateItem(viewpager, position) != null){
            if(pagerAdapter.instantiateItem(viewpager, position) instanceof RequestFriendListFragment){
                strTargetRef = "Contact-FriendRequest";
                strSourceRef = "FriendRequest";
            }
            else if(pagerAdapter.instantiateItem(viewpager, position) instanceof AllFriendListFragment){
                strTargetRef = "Contact-All";
                strSourceRef = "All";
            }
        }
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType("Link")
                .setSourceRef(strSourceRef)
                .setTargetType("View")
                .setTargetRef(strTargetRef);
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * POSTING mode runs this on the thread that posted the event, and the handler updates views
     * and the pager, so CountHolder needs to be posted from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CountHolder countHolder) {
        refreshRequestBadge(true);
    }

    @Override
    public void onDestroyView() {
        // Removing the listeners and adapter keeps the old pager from calling back into this
        // fragment after its view is gone.
        if (viewpager != null) {
            viewpager.clearOnPageChangeListeners();
            viewpager.setAdapter(null);
        }
        super.onDestroyView();
    }

    @Override
    public String getPlaceholderText() {
        // Returns an empty string while the search bar is unbound, before onCreateView or after
        // unbind.
        return searchView == null ? "" : searchView.getSearchText();
    }
}
