/*
 * Pages through a list of users fetched for a user, merchant or brand, and lets the list be
 * narrowed with a search box. The arguments written by the factory methods are read in onCreate to
 * pick a follower type and its key or id. onCreateView builds the list and loads the first page,
 * and a scroll to the bottom loads the next one. Every load goes through loadByType to one of
 * three API calls that share the pageIndex, hasMore and loading fields, and each answer is added
 * to the adapter and refiltered with the current search text. Taps open the user's profile, and
 * views, taps and searches are recorded as analytics Tracks.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.filter.UserFilterAdapter;
import com.mm.main.app.adapter.strorefront.profile.FollowerListAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class FollowerFragment extends BaseFragment implements AdapterView.OnItemClickListener, MmSearchBar.SearchBarListener {

    /**
     * Bundle keys shared by the factory methods and onCreate; the id keys are written only when a
     * merchant or brand is given.
     */
    private static final String ARG_FOLLOWER_TYPE = "FOLLOWER_TYPE";
    private static final String ARG_USER_KEY = "USER_KEY";
    private static final String ARG_MERCHANT_KEY = "MERCHANT_KEY";
    private static final String ARG_MERCHANT_ID = "MERCHANT_ID";

    private static final String ARG_BRAND_KEY = "BRAND_KEY";
    private static final String ARG_BRAND_ID = "BRAND_ID";

    /**
     * Follower types that loadByType maps to the user, merchant and brand requests; any other
     * value loads nothing.
     */
    private static final int FOLLOWER_TYPE_USER = 1;
    private static final int FOLLOWER_TYPE_MERCHANT = 2;
    private static final int FOLLOWER_TYPE_BRAND = 3;

    /**
     * Page size: each request asks for this many users at offset pageIndex * COUNT_FETCH, and a
     * page shorter than this ends paging.
     */
    private static final int COUNT_FETCH = 50;
	//View
    @BindView(R.id.listView) ListView listView;
    @BindView(R.id.flNoData) ViewGroup flNoData;
    @BindView(R.id.searchView) MmSearchBar searchView;
    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    //Data
    private FollowerListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared when page 0 answers, so a reload does not
     * append to the old rows.
     */
    private List<FilterItem2<User>> users;

    /**
     * Number of pages received so far, used for the next offset and raised by one on each
     * successful answer. E.g., after two full pages it is 2 and the next request starts at offset
     * 100.
     */
    private int pageIndex = 0;
    /**
     * Set to false once a short page arrives. A recreated view sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * True while the search box holds text; the scroll listener then stops loading more pages.
     */
    private boolean searching = false;
    /**
     * Guards against a second request while one is in flight. It is cleared in onResponse and onFailure.
     */
    private boolean loading = false;
    /**
     * Last text from the search bar, reapplied as the filter after each page arrives and sent as
     * the source ref of search tracks.
     */
    private String searchText;

    //args
    private int  followerType;
    /**
     * Empty string when no user key was passed; it is also sent with the merchant and brand
     * requests.
     */
    private String userKey;
    /**
     * 0 when no merchant was passed, which makes loadMerchantFollowers do nothing; brandId works
     * the same way for brands.
     */
    private int merchantId;
    /**
     * Used only to supply the merchant code for the view track; brand does the same for the brand
     * code.
     */
    private Merchant merchant;
    private int brandId;
    private Brand brand;

    /**
     * Builds a fragment for a user key; the type is stored as given, and the user request runs
     * only when it is 1.
     */
    public static FollowerFragment newInstanceByUserKey(int followerType, String userKey)
    {
        FollowerFragment fragment = new FollowerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FOLLOWER_TYPE, followerType);
        bundle.putString(ARG_USER_KEY, userKey);

        fragment.setArguments(bundle);

        return  fragment;
    }

    /**
     * Like createMerchantArguments but with a caller-chosen type, wrapped in a fragment; a null
     * merchant leaves the id unset, so no merchant request is made.
     */
    public static FollowerFragment newInstance(int followerType, Merchant merchant)
    {
        FollowerFragment fragment = new FollowerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FOLLOWER_TYPE, followerType);

        if (merchant != null) {
            bundle.putSerializable(ARG_MERCHANT_KEY, merchant);
            bundle.putInt(ARG_MERCHANT_ID, merchant.getMerchantId());
        }

        fragment.setArguments(bundle);

        return  fragment;
    }

    /**
     * Returns only the Bundle for a merchant list, with the type fixed to merchant, for callers
     * that create the fragment themselves.
     */
    public static Bundle createMerchantArguments(Merchant merchant) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FOLLOWER_TYPE, FOLLOWER_TYPE_MERCHANT);

        if (merchant != null) {
            bundle.putSerializable(ARG_MERCHANT_KEY, merchant);
            bundle.putInt(ARG_MERCHANT_ID, merchant.getMerchantId());
        }

        return  bundle;
    }

    /**
     * Brand counterpart of createMerchantArguments; a null brand leaves brandId at 0 and nothing
     * is loaded.
     */
    public static Bundle createBrandArguments(Brand brand) {

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FOLLOWER_TYPE, FOLLOWER_TYPE_BRAND);

        if (brand != null) {
            bundle.putSerializable(ARG_BRAND_KEY, brand);
            bundle.putInt(ARG_BRAND_ID, brand.getBrandId());
        }

        return  bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // Missing keys fall back to 0, empty string or null, so each load method checks its
            // own key before calling the API.
            followerType = getArguments().getInt(ARG_FOLLOWER_TYPE);

            userKey = getArguments().getString(ARG_USER_KEY,"");

            merchantId = getArguments().getInt(ARG_MERCHANT_ID, 0);
            merchant = (Merchant) getArguments().getSerializable(ARG_MERCHANT_KEY);

            brandId = getArguments().getInt(ARG_BRAND_ID, 0);
            brand = (Brand) getArguments().getSerializable(ARG_BRAND_KEY);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        final View layout = inflater.inflate(R.layout.fragment_follower, container, false);

        setUnbinder(ButterKnife.bind(this, layout));

        // Resets paging so a recreated view starts again at the first page instead of continuing
        // the old offset.
        pageIndex = 0;
        hasMore = true;

        setupToolbar();

        searchView.setHint(R.string.LB_CA_SEARCH);

		users = new ArrayList<>();
		adapter = new FollowerListAdapter(getCompatActivity(),users, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Selection is turned on only when the session's user key equals the userKey argument.
		adapter.setSelectionEnabled(UserSession.getInstance().getUserKey().equals(userKey));
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page only when scrolling stops with the last row visible, more
				// pages remain and no search text is set. E.g., with 50 rows, count is 50 and a
				// last visible position of 49 triggers the load.
				if (hasMore && !searching && scrollState == SCROLL_STATE_IDLE) {
					int count = listView.getCount();
					if (listView.getLastVisiblePosition() >= count - 1) {
						loadByType(followerType);
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// First page request; later pages come from the scroll listener.
		loadByType(followerType);

        searchText = "";

        // Records the view track once per created view.
        recordTrack(AnalyticsManager.getInstance().record(buildTrack()));

		return layout;
	}

	/**
	 * Requests the page at offset pageIndex * COUNT_FETCH from getUserFollowing; with an empty
	 * userKey it returns without setting loading. The merchant and brand loaders follow the same
	 * steps.
	 */
	private void loadUserFollowers() {

	    if (!TextUtils.isEmpty(userKey)) {
            loading = true;
            ServiceProvider.getInstance().getFollowApi()
                    .getUserFollowing(userKey, pageIndex * COUNT_FETCH, COUNT_FETCH)
                    .enqueue(new ApiCallback<List<User>>(getCompatActivity(), true, true) {

                        @Override
                        public void onResponse(@NonNull Call<List<User>> call, @NonNull Response<List<User>> response) {
                            super.onResponse(call, response);
                            // loading is cleared after super returns, on both the response and the
                            // failure path, so the next scroll can issue a request.
                            loading = false;
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<User>> call, @NonNull Throwable t) {
                            super.onFailure(call, t);
                            loading = false;
                        }

                        @Override
                        public void onSuccess(Response<List<User>> response) {
                            if (response.isSuccessful()) {

                                // On the first page, old rows are dropped before the new ones are
                                // added.
                                if (pageIndex == 0) {
                                    users.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                // A short page ends paging: e.g., a second page of 12 users sets
                                // hasMore to false, pageIndex becomes 2, and scrolling loads
                                // nothing more.
                                if (response.body().size() < COUNT_FETCH) {
                                    hasMore = false;
                                }

                                // The empty view is shown only for an empty first page; an empty
                                // later page keeps the rows already shown. applyFilter below may
                                // change this again from the filtered count.
                                showEmptyState((response.body().size() == 0) && (pageIndex == 0));

                                pageIndex++;

                                if (adapter != null) {
                                    adapter.addUsers(response.body());
                                    // Refilters so the new rows respect text already typed in the
                                    // search box.
                                    applyFilter(searchText);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Same paging as loadUserFollowers but keyed by merchantId, which must be nonzero; userKey is
     * sent along.
     */
    private void loadMerchantFollowers() {
        if (merchantId != 0) {
            loading = true;
            ServiceProvider.getInstance().getFollowApi()
                    .getMerchantFollowers(userKey, merchantId, pageIndex * COUNT_FETCH, COUNT_FETCH)
                    .enqueue(new ApiCallback<List<User>>(getCompatActivity(), true, true) {

                        @Override
                        public void onResponse(@NonNull Call<List<User>> call, @NonNull Response<List<User>> response) {
                            super.onResponse(call, response);
                            loading = false;
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<User>> call, @NonNull Throwable t) {
                            super.onFailure(call, t);
                            loading = false;
                        }

                        @Override
                        public void onSuccess(Response<List<User>> response) {
                            if (response.isSuccessful()) {

                                if (pageIndex == 0) {
                                    users.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                if (response.body().size() < COUNT_FETCH) {
                                    hasMore = false;
                                }

                                showEmptyState((pageIndex == 0) && (response.body().size() == 0));

                                pageIndex++;

                                if (adapter != null) {
                                    adapter.addUsers(response.body());
                                    applyFilter(searchText);
                                }

                            }
                        }
                    });
        }
    }

    /**
     * Same paging as loadUserFollowers but keyed by brandId, which must be nonzero.
     */
    private void loadBrandFollowers() {
        if (brandId != 0) {
            loading = true;
            ServiceProvider.getInstance().getFollowApi()
                    .getBrandFollowers(userKey, brandId, pageIndex * COUNT_FETCH, COUNT_FETCH)
                    .enqueue(new ApiCallback<List<User>>(getCompatActivity(), true, true) {

                        @Override
                        public void onResponse(@NonNull Call<List<User>> call, @NonNull Response<List<User>> response) {
                            super.onResponse(call, response);
                            loading = false;
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<User>> call, @NonNull Throwable t) {
                            super.onFailure(call, t);
                            loading = false;
                        }

                        @Override
                        public void onSuccess(Response<List<User>> response) {
                            if (response.isSuccessful()) {

                                if (pageIndex == 0) {
                                    users.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                if (response.body().size() < COUNT_FETCH) {
                                    hasMore = false;
                                }

                                showEmptyState((pageIndex == 0) && (response.body().size() == 0));

                                pageIndex++;

                                if (adapter != null) {
                                    adapter.addUsers(response.body());
                                    applyFilter(searchText);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Single entry point for loads; while a request is in flight it ignores the call, so repeated
     * idle scroll events do not fetch the same page twice.
     */
    private void loadByType(int type) {
	    if (!loading) {
            switch (type){
                case FOLLOWER_TYPE_USER:
                    loadUserFollowers();
                    break;
                case FOLLOWER_TYPE_MERCHANT:
                    loadMerchantFollowers();
                    break;
                case FOLLOWER_TYPE_BRAND:
                    loadBrandFollowers();
                    break;
                default:
                    break;
            }
        }
    }

    private void setupToolbar() {
        StorefrontNavHelper.setupToolbar(toolbar, getCompatActivity());
    }

    /**
     * Runs only when the view still exists and its adapter is a UserFilterAdapter; filtering is
     * asynchronous, and the listener records a search, refreshes the list and shows the empty view
     * when no user is visible.
     */
    private void applyFilter(final CharSequence charSequence) {
		if(listView != null && listView.getAdapter() != null && listView.getAdapter() instanceof UserFilterAdapter) {
			final UserFilterAdapter adapter = (UserFilterAdapter) listView.getAdapter();
			adapter.getFilter().filter(charSequence, new Filter.FilterListener() {
				@Override
				public void onFilterComplete(int i) {
				    // The target ref is empty when the filter yields no results, otherwise the
				    // session's user key.
				    trackSearch(i == 0? "" : UserSession.getInstance().getUserKey());
				    adapter.notifyDataSetChanged();
					showEmptyState(adapter.getVisibleUsers().size() == 0);
				}
			});
		}
	}

    @Instrumented
    @Override
	public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        CodeInjectPluginAgent.onItemClick(this, parent, view, position, id);

	    // position indexes the adapter's current, possibly filtered items, each a FilterItem2
	    // whose value is a User.
	    if(listView.getAdapter() instanceof UserFilterAdapter) {
	        UserFilterAdapter adapter = (UserFilterAdapter) listView.getAdapter();
	        User user = (User) ((FilterItem2) adapter.getItem(position)).getValue();
	        trackUserClick(user);

	        if (getCompatActivity() != null) {
	            // Hides the keyboard before leaving, since the search box may still have focus.
	            ActivityUtil.hideKeyboard(getCompatActivity());
            }

            replaceWithFragment(UserProfileFragment.newInstance(user.getUserKey()));
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        // The listener is set on every resume, so text changes reach onSearchTextChanged only once
        // the fragment has resumed.
        searchView.setMmSearchBarListener(this);
    }

    /**
     * View track for this screen; the view ref is the session user's key, or empty when
     * UserSession has no user, and the merchant and brand codes are empty unless those arguments
     * were passed.
     */
    @Override
    public Track buildTrack() {
        User user = UserSession.getInstance().getUser();
        String value = user != null ? user.getUserKey():"";

        Track track = new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode(brand != null ? brand.getBrandCode() : "")
                .setMerchantCode(merchant != null ? merchant.getMerchantCode() : "")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("MyFollowerListing")
                .setViewRef(value)
                .setViewType("User");
        return track;
    }

    @Override
    public void onViewKeySet(String viewKey) {
        // Stores the view key used by the tap and search tracks below.
        setViewKey2(viewKey);
    }

    /**
     * Records a tap on a user; the target is CPP for curators and UPP otherwise.
     */
    private void trackUserClick(User user) {
        if (user == null) {
            return;
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(user.getImpressionKey())
                .setActionTrigger("Tap")
                .setSourceType(sourceTypeOf(user))
                .setSourceRef(user.getUserKey())
                .setTargetType("View")
                .setTargetRef(user.isCurator() ? "CPP" : "UPP");

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Curator takes precedence over the merchant flag: a curator with getIsMerchant() == 1 gives
     * "Curator".
     */
    private String sourceTypeOf(User user) {
        if (user == null) {
            return "";
        }

        // default is regular user
        String sourceType = "User";

        if (user.isCurator()) {
            sourceType = "Curator";
        }
        else if (user.getIsMerchant() == 1) {
            sourceType = "MerchantUser";
        }

        return sourceType;
    }

    /**
     * Records a search input; the target type comes from the session user with the same precedence
     * as sourceTypeOf, and is "User" when there is no user.
     */
    private void trackSearch(String targetRef) {

        String targetType = "User";

        User currUser = UserSession.getInstance().getUser();
        if (currUser == null) {
            targetType = "User";
        }
        else if (currUser.isCurator()) {
            targetType = "Curator";
        }
        else if (currUser.getIsMerchant() == 1) {
            targetType = "MerchantUser";
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger("Input")
                .setSourceType("Text")
                .setSourceRef(searchText)
                .setTargetType(targetType)
                .setTargetRef(targetRef);

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Swaps the list for the no-data view or back; the null checks let late callbacks call it
     * after the views are released.
     */
    private void showEmptyState(boolean isEmpty)
    {
        if(isEmpty)
        {
            if(flNoData != null) {
                flNoData.setVisibility(View.VISIBLE);
            }

            if(listView != null) {
                listView.setVisibility(View.GONE);
            }

        }
        else
        {
            if(flNoData != null) {
                flNoData.setVisibility(View.GONE);
            }

            if(listView != null) {
                listView.setVisibility(View.VISIBLE);
            }

        }

    }

    @Override
    public void onDestroyView() {
        // Once listView is null, later network callbacks skip applyFilter because its null check
        // fails.
        if(listView != null)
        {
            listView.setOnScrollListener(null);
            listView.setAdapter(null);
            listView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSearchTextChanged(CharSequence s) {
        // Any non-empty text pauses scroll paging until the box is emptied again.
        searching = !TextUtils.isEmpty(s.toString());
        searchText = s.toString();
        applyFilter(s);
    }

    /**
     * Submit and clear do nothing; filtering follows text changes only.
     */
    @Override
    public void onSearchSubmitted(CharSequence query) {

    }

    @Override
    public void onSearchCleared() {

    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    @Override
    public void onDestroy() {
        // listView is usually already null here after onDestroyView; the check covers the case
        // where it is not.
        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnItemClickListener(null);
            listView.setOnScrollListener(null);
        }
        super.onDestroy();
    }
}
