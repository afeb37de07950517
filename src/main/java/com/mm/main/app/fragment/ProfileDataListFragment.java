/*
 * Shows a paged list of what one user follows: merchants, curators or other users, chosen by a
 * ListType argument. onCreateView reads the user key and list type, builds the matching adapter
 * and loads the first page. Scrolling to the end while idle loads the next page of 50, until a
 * short page clears hasMore. Results go through onMerchantsLoaded or onUsersLoaded. These clear
 * the lists on page 0, advance pageIndex, append to the adapter and refresh the empty-state view
 * through onFilterComplete. The shared loading flag blocks overlapping requests. Taps record
 * analytics before opening a merchant link or a profile, and text filtering uses the adapter's
 * Filter with this fragment as listener.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.foundation.AppContext;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.im.types.ListType;
import com.mm.main.app.adapter.strorefront.filter.UserFilterAdapter;
import com.mm.main.app.adapter.strorefront.profile.FollowerListAdapter;
import com.mm.main.app.adapter.strorefront.profile.FollowerListAdapter2;
import com.mm.main.app.adapter.strorefront.profile.MerchantFollowAdapter;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.preference.ServerConfig;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ProfileDataListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, Filter.FilterListener {

    @BindView(R.id.list) ListView listView;
    @BindView(R.id.noDataLL) LinearLayout noDataLL;
    @BindView(R.id.txtNoData) TextView txtNoData;
    @BindView(R.id.imgNoFLow) ImageView imgNoFLow;

    /**
     * Stays set across view recreation. onCreateView reads the argument only while this is null,
     * so a restored view reuses the existing type and adapters.
     */
    private ListType listType;
    /**
     * Defaults to an empty string when the argument is absent, which makes every load method
     * return without requesting anything.
     */
    private String userKey;
    /**
     * Reset to empty on each onCreateView. trackAction sends it as the source reference, so
     * analytics carry the latest filter text.
     */
    private String searchKeyword;


    /**
     * Each backing list is passed to its adapter's constructor once in setupAdapter, and both are
     * cleared together in clearLists.
     */
    private List<FilterItem2<Merchant>> merchants;
    private MerchantFollowAdapter merchantAdapter;

    private List<FilterItem2<User>> curators;
    private FollowerListAdapter2 curatorAdapter;

    private List<FilterItem2<User>> users;
    private FollowerListAdapter2 userAdapter;


    /**
     * When true, scroll paging is disabled, and item taps also record a trackAction event with the
     * tapped target.
     */
    private boolean selectionMode = false;

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * hasMore becomes false after a short page, or after the current user's merchant cache is
     * shown. pageIndex counts loaded pages and sets the request offset: pageIndex 2 requests
     * offset 100, limit 50.
     */
    private boolean hasMore = true;
    private int pageIndex = 0;

    private String viewKey4 = "";
    /**
     * Set true just before each network request and false in that request's onResponse or
     * onFailure. loadCurrentList returns while it is true, so scroll events during a request do
     * not start another.
     */
    private boolean loading = false;

    private void loadCurrentList() {
        if (loading) {
            return;
        }

        // Picks the loader for the current list type. Any other type loads nothing.
        switch (listType) {
            case MERCHANT_LIST:
                loadMerchants();
                break;
            case CURATOR_LIST:
                loadCurators();
                break;
            case USER_LIST:
                loadUsers();
                break;
        }
    }

    /**
     * Restarting at page 0 makes the next result clear the existing rows before appending. Nothing
     * loads if the list type is not known yet.
     */
    public void reloadList(){
        pageIndex = 0;
        hasMore = true;
        if (listType != null){
            loadCurrentList();
        }
    }

    /**
     * Clears both the backing lists and the adapters' own data, then redraws, for whichever of the
     * three lists exist.
     */
    private void clearLists() {
        if (merchants != null) {
            merchants.clear();
        }

        if (merchantAdapter != null) {
            merchantAdapter.clearMerchants();
            merchantAdapter.notifyDataSetChanged();
        }

        if (users != null) {
            users.clear();
        }

        if (userAdapter != null) {
            userAdapter.clear();
            userAdapter.notifyDataSetChanged();
        }

        if (curators != null) {
            curators.clear();
        }

        if (curatorAdapter != null) {
            curatorAdapter.clear();
            curatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_store_front_user_profile_data_list, container, false);
        setUnbinder(ButterKnife.bind(this, rootView));
        // Every new view starts paging from the first page again.
        pageIndex = 0;
        if (getArguments() != null) {
            userKey = getArguments().getString("PROFILE_DATA_LIST_USER_KEY", "");
            // The first creation reads the type, builds the adapter and loads. On recreation, the
            // adapter is only reattached if the ListView has none, and no new load is made here.
            if (listType == null) {
                listType = (ListType)
                        getArguments().getSerializable("PROFILE_DATA_LIST_LIST_TYPE_KEY");
                setupAdapter();
                loadCurrentList();
            } else {
                if (listView.getAdapter() == null) {
                    setupAdapter();
                }
            }
        }

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        searchKeyword = "";

        imgNoFLow.setImageResource(R.drawable.no_flow_icon);
        // The merchant list gets its own background and a 10dp top padding. Turning off padding
        // clipping lets rows scroll through that gap.
        if (listType != null && listType == ListType.MERCHANT_LIST) {
            rootView.setBackgroundColor(AppContext.getColor(R.color.primary2));

            int defaultOffset = DensityUtils.dipToPxRounded(10.0F);

            listView.setPadding(listView.getPaddingLeft(), defaultOffset, listView.getPaddingRight(), listView.getPaddingBottom());

            listView.setClipToPadding(false);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        // Records the view event from getTrack before the base class resumes.
        recordTrack(AnalyticsManager.getInstance().record(getTrack()));
        super.onResume();
    }

    /**
     * Creates each list and adapter only once and reuses them when the view is recreated. Curator
     * and user lists hide the adapter's add button.
     */
    private void setupAdapter() {
        switch (listType) {
            case MERCHANT_LIST:
                if (this.merchants == null) {
                    this.merchants = new ArrayList<>();
                }

                if (this.merchantAdapter == null) {
                    this.merchantAdapter = new MerchantFollowAdapter(getCompatActivity(), this.merchants, this.getViewKey2());
                }

                this.listView.setAdapter(this.merchantAdapter);
                break;

            case CURATOR_LIST:
                if (this.curators == null) {
                    this.curators = new ArrayList<>();
                }

                if (this.curatorAdapter == null) {
                    this.curatorAdapter = new FollowerListAdapter2(getCompatActivity(), this.curators, this.getViewKey2());
                }
                this.curatorAdapter.hideAddButton();

                this.listView.setAdapter(this.curatorAdapter);
                break;

            case USER_LIST:
                if (this.users == null) {
                    this.users = new ArrayList<>();
                }

                if (this.userAdapter == null) {
                    this.userAdapter = new FollowerListAdapter2(getCompatActivity(), this.users, this.getViewKey2());
                }
                this.userAdapter.hideAddButton();

                this.listView.setAdapter(this.userAdapter);
                break;
        }
    }

    /**
     * Does nothing once detached from an activity. Otherwise it resolves the row through the
     * merchant adapter, clears keyboard and filter state, then routes to a merchant link built
     * from the merchant ID.
     */
    private void openMerchant(int index) {
        if (this.getCompatActivity() == null) {
            return;
        }

        FilterItem2<Merchant> item = (FilterItem2<Merchant>) merchantAdapter.getItem(index);
        clearSelectionState();
        UrlRouter.getInstance().openUrl("https://m.shop.example/#/merchant/" + item.getValue().getMerchantId());
    }

    /**
     * Casts the current adapter to UserFilterAdapter to resolve the row, so the index is a
     * position in the list shown.
     */
    private void openUserProfile(int index, ListType listType) {
        if (this.getCompatActivity() == null) {
            return;
        }

        FilterItem2<User> item = (FilterItem2<User>) ((UserFilterAdapter) listView.getAdapter()).getItem(index);

        User user = item.getValue();
        clearSelectionState();
        replaceWithFragment(UserProfileFragment.newInstance(user.getUserKey()));
    }

    /**
     * Hides the keyboard and resets each adapter's visible rows before navigating away.
     */
    private void clearSelectionState() {
        if(this.getCompatActivity() != null) {
            ActivityUtil.hideKeyboard(this.getCompatActivity());
        }

        if (curatorAdapter != null) {
            curatorAdapter.refresh();
        }

        if (userAdapter != null) {
            userAdapter.refresh();
        }

        if (merchantAdapter != null) {
            merchantAdapter.resetVisibleMerchants();
        }
    }

    /**
     * For the signed-in user's own profile, merchants come from FollowManager's cache at once,
     * with no request, and loading is not set. Other users' merchants are fetched 50 at a time
     * from pageIndex times 50.
     */
    private void loadMerchants() {
        if (userKey.equals("")) {
            return;
        }

        if (UserSession.getInstance().isCurrentUserKey(userKey)) {
            List<Merchant> merchants = FollowManager.getInstance().getMerchants();
            onMerchantsLoaded(merchants);
        } else {
            loading = true;
            ServiceProvider.getInstance().getFollowApi()
                    .getFollowedMerchants(userKey, pageIndex * 50, 50)
                    .enqueue(new ApiCallback<List<Merchant>>(getContext(), true, true) {
                        @Override
                        public void onResponse(@NonNull Call<List<Merchant>> call, @NonNull Response<List<Merchant>> response) {
                            super.onResponse(call, response);
                            loading = false;
                        }

                        @Override
                        public void onFailure(@NonNull Call<List<Merchant>> call, @NonNull Throwable t) {
                            super.onFailure(call, t);
                            loading = false;
                        }

                        @Override
                        public void onSuccess(Response<List<Merchant>> response) {
                            // A null body is treated as an empty page, so a failed first page
                            // shows the empty state instead of crashing.
                            List<Merchant> resultList = response.body() != null ? response.body() : new ArrayList<>();

                            onMerchantsLoaded(resultList);
                        }
                    });
        }
    }

    /**
     * Example: 50 merchants on page 0 shows the list, keeps hasMore true and moves pageIndex to 1.
     * A later page of 20 clears hasMore. The user's own cached list always clears hasMore, because
     * the whole list arrives at once.
     */
    private void onMerchantsLoaded(List<Merchant> mr) {
        if (pageIndex == 0) {
            clearLists();
        }

        if (mr.size() == 0 && pageIndex == 0) {
            showEmptyState();
        } else {
            showList();
        }

        if (UserSession.getInstance().isCurrentUserKey(userKey)
                || mr.size() < 50) {
            hasMore = false;
        }

        if (pageIndex == 0) {
            clearLists();
        }

        // pageIndex advances before the rows are appended, so the next scroll request asks for the
        // following offset.
        pageIndex++;

        merchantAdapter.addMerchants(mr);

        // Passing 0 refreshes the empty-state view for the current adapter and logs a list-type
        // action.
        onFilterComplete(0);
    }

    /**
     * Copies fetched users into FollowManager's cache, but only when this list belongs to the
     * signed-in user. A null list is ignored.
     */
    private void saveFollowedUsers(List<User> userList) {
        if (userList == null) {
            return;
        }

        if (!UserSession.getInstance().getUserKey().equals(userKey)) {
            return;
        }

        for (User user : userList) {
            FollowManager.getInstance().addUser(user);
        }
    }

    /**
     * Requests the curators this user follows, 50 per page from offset pageIndex times 50. Results
     * go to onUsersLoaded with the curator flag set.
     */
    private void loadCurators() {
        if (userKey.equals("")) {
            return;
        }

        loading = true;
        ServiceProvider.getInstance().getFollowApi()
                .getCuratorFollowing(userKey, pageIndex * 50, 50)
                .enqueue(new ApiCallback<List<User>>(getContext(), true, true) {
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
                        List<User> resultList = response.body() != null ? response.body() : new ArrayList<>();
                        onUsersLoaded(true, resultList);
                    }
                });
    }

    /**
     * Same paging as loadCurators, but requests non-curator followed users and passes false to
     * onUsersLoaded.
     */
    private void loadUsers() {
        if (userKey.equals("")) {
            return;
        }

        loading = true;
        ServiceProvider.getInstance().getFollowApi()
                .getNonCuratorFollowing(userKey, pageIndex * 50, 50)
                .enqueue(new ApiCallback<List<User>>(getContext(), true, true) {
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
                        List<User> resultList = response.body() != null ? response.body() : new ArrayList<>();
                        onUsersLoaded(false, resultList);
                    }
                });
    }

    /**
     * If the fragment is not visible, the page is dropped and pageIndex is not advanced, so a
     * later load asks for the same page again.
     */
    private void onUsersLoaded(boolean isCurators, List<User> usList) {
        if (!isVisible()) {
            return;
        }

        // The size is taken before pending users are removed, so hasMore follows the server's page
        // size. For example, 50 returned with 2 pending appends 48 rows but keeps paging.
        int pageSize = usList.size();
        if (usList.size() == 0 && pageIndex == 0) {
            showEmptyState();
        } else {
            showList();
            if (UserSession.getInstance().isCurrentUserKey(userKey)) {
                // Leave out users whose follow is still pending
                for(int index = usList.size()-1; index >= 0; index--){
                    User user = usList.get(index);
                    if(FollowManager.getInstance().isPendingUser(user.getUserKey())){
                        usList.remove(index);
                    }
                }

                saveFollowedUsers(usList);
            }
        }


        if (pageSize < 50) {
            hasMore = false;
        }

        // Page 0 replaces rather than appends. The clear happens after filtering and before the
        // rows are added.
        if (pageIndex == 0) {
            clearLists();
        }

        pageIndex++;

        if (isCurators) {
            curatorAdapter.addUsers(usList);
        } else  {
            userAdapter.addUsers(usList);
        }

        onFilterComplete(0);
    }

    private void showList() {
        listView.setVisibility(View.VISIBLE);
        noDataLL.setVisibility(View.GONE);
    }

    private void showEmptyState() {
        txtNoData.setText(StringUtils2.getLocalizedString("LB_CA_NO_FOLLOWED_USER"));
        noDataLL.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    /**
     * Keeps the keyword even when there is no adapter yet. Otherwise it filters through the
     * adapter's Filter, and onFilterComplete updates the empty view when filtering ends.
     */
    public void applyFilter(CharSequence s) {
        searchKeyword = s.toString();
        if (listView == null || listView.getAdapter() == null) {
            return;
        }

        if (listView.getAdapter() instanceof MerchantFollowAdapter) {
            ((MerchantFollowAdapter) listView.getAdapter()).getFilter().filter(s, this);
        } else if (listView.getAdapter() instanceof FollowerListAdapter) {
            ((FollowerListAdapter) listView.getAdapter()).getFilter().filter(s, this);
        }
    }

    /**
     * Loads the next page only when scrolling stops with the last row visible. For example, with
     * 50 rows, a last visible position of 49 triggers a load, but 48 does not.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (!hasMore || selectionMode) {
            return;
        }

        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            int count = listView.getCount();
            int index = listView.getLastVisiblePosition();
            if (index >= count - 1) {
                loadCurrentList();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void clearTextFilter() {
        if (listView != null) {
            listView.clearTextFilter();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both analytics agents are told about the click before any of this method's own handling.
        VdsAgent.onItemClick(this, parent, view, position, id);
        CodeInjectPluginAgent.onItemClick(this, parent, view, position, id);

        String targetType;
        String targetRef;

        // Each case checks the position against the adapter's visible (filtered) rows first, so a
        // stale tap past the end does nothing. The tap event is recorded before navigation.
        switch (listType) {
            case MERCHANT_LIST:
                if (merchantAdapter == null || merchantAdapter.getVisibleMerchants() == null
                        || merchantAdapter.getVisibleMerchants().size() <= position) {
                    return;
                }

                AnalyticsManager.getInstance().record(buildTrack(listType, (FilterItem2) merchantAdapter.getItem(position)));

                openMerchant(position);

                // In selection mode, a merchant tap is also tracked, but only if the unfiltered
                // backing list has a value at the same position.
                if (!selectionMode || merchants == null || merchants.size() <= position
                        || merchants.get(position).getValue() == null) {
                    return;
                }

                targetType = "Merchant";
                targetRef = String.valueOf(merchantAdapter.getVisibleMerchants().get(position).getValue().getMerchantId());
                break;

            case CURATOR_LIST:
                if (curatorAdapter == null || curatorAdapter.getVisibleUsers() == null
                        || curatorAdapter.getVisibleUsers().size() <= position) {
                    return;
                }

                FilterItem2<User> curatorItem = curatorAdapter.getVisibleUsers().get(position);
                AnalyticsManager.getInstance().record(buildTrack(listType, curatorItem));
                openUserProfile(position, ListType.CURATOR_LIST);

                if (!selectionMode) {
                    return;
                }

                targetType = "Curator";
                targetRef = curatorAdapter.getVisibleUsers().get(position).getValue().getUserKey();
                break;

            case USER_LIST:
                if (userAdapter == null || userAdapter.getVisibleUsers() == null
                        || userAdapter.getVisibleUsers().size() <= position) {
                    return;
                }

                FilterItem2<User> userItem = userAdapter.getVisibleUsers().get(position);
                AnalyticsManager.getInstance().record(buildTrack(listType, userItem));
                openUserProfile(position, ListType.USER_LIST);

                if (!selectionMode) {
                    return;
                }

                targetType = "User";
                targetRef = userAdapter.getVisibleUsers().get(position).getValue().getUserKey();
                break;

            default:
                return;
        }

        // Reached only in selection mode. It logs the tapped target with the current search
        // keyword.
        trackAction(targetType, targetRef);
    }

    /**
     * Builds the page-view event. The view ref and display name come from the session user, and
     * merchant and brand codes are filled only for a merchant user with a merchant. Fields left
     * unset stay empty.
     */
    @Override
    public Track getTrack() {
        String viewLocation = "";
        String viewRef = "";
        String viewDisplayName = "";
        String merchantCode = "";
        String brandCode = "";
        String viewParams = "";

        if (ServerConfig.getInstance() != null) {
            viewRef = UserSession.getInstance().getUserKey();

            viewDisplayName = UserSession.getInstance().getUserName();

            if (UserSession.getInstance().getUser() != null) {
                if ((UserSession.getInstance().getUser().getIsMerchant() == 1) &&
                        (UserSession.getInstance().getUser().getMerchant() != null)) {
                    merchantCode = UserSession.getInstance().getUser().getMerchant().getMerchantCode();
                    brandCode = merchantCode;
                }
            }
        }

        // Only the merchant, follower and curator types set a location. Any other type leaves it
        // empty.
        switch (listType) {
            case MERCHANT_LIST:
                viewLocation = "MyFollow-Brand";
                break;
            case FOLLOWER_LIST:
            case CURATOR_LIST:
                viewLocation = "MyFollow-User";
                break;

        }

        return new Track(AnalyticsApi.Type.View)
                .setViewType("User")
                .setViewRef(viewRef)
                .setViewLocation(viewLocation)
                .setViewParameters(viewParams)
                .setViewDisplayName(viewDisplayName)
                .setMerchantCode(merchantCode)
                .setBrandCode(brandCode)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    /**
     * Stores the new view key and pushes it into whichever adapters already exist. Adapters
     * created later get it from getViewKey2 in setupAdapter.
     */
    @Override
    public void onViewKeySet(String key) {
        this.setViewKey2(key);

        if (curatorAdapter != null) {
            curatorAdapter.setViewKey(key);
        }

        if (merchantAdapter != null) {
            merchantAdapter.setViewKey(key);
        }

        if (userAdapter != null) {
            userAdapter.setViewKey(key);
        }
    }

    /**
     * Tap event for a row. The target defaults to CPP, which curators keep; merchants use MPP and
     * users UPP. The source ref is the user key or merchant ID, depending on the item's value
     * type. A null item leaves the source fields empty with target CPP.
     */
    private Track buildTrack(ListType listType, FilterItem2 item) {
        String displayName = "";
        String sourceType = "";
        String sourceReference = "";
        String targetReference = "CPP";

        if (item != null) {
            switch (listType) {
                case MERCHANT_LIST:
                    sourceType = "Merchant";
                    targetReference = "MPP";
                    break;

                case CURATOR_LIST:
                    sourceType = "Curator";
                    break;

                case USER_LIST:
                    sourceType = "User";
                    targetReference = "UPP";
                    break;
            }

            displayName = item.getTitle();

            if (item.getValue() != null) {
                if (item.getValue() instanceof User) {
                    sourceReference = ((User) item.getValue()).getUserKey();
                } else if (item.getValue() instanceof Merchant) {
                    sourceReference = String.valueOf(((Merchant) item.getValue()).getMerchantId());
                }
            }
        }

        return new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(displayName)
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(sourceType)
                .setSourceRef(sourceReference)
                .setTargetType(ActionElement.VIEW)
                .setTargetRef(targetReference);
    }

    @Override
    public void onFilterComplete(int count) {
        // A count of 0, including every call made after a page loads, logs an input action named
        // after the list type.
        if (count == 0) {
            trackAction(getListTypeName(), "");
        }

        // The empty-state panel starts hidden and is shown only when the current adapter has no
        // visible rows. The icon and text are chosen to match the adapter type.
        int visibility = View.GONE;

        if (listView != null) {
            if (listView.getAdapter() instanceof MerchantFollowAdapter) {
                if (((MerchantFollowAdapter) listView.getAdapter()).getVisibleMerchants().size() == 0) {
                    visibility = View.VISIBLE;

                    imgNoFLow.setImageResource(R.drawable.icon_wishlist_default);

                    txtNoData.setText(AppContext.getString(R.string.LB_CA_COLLECTION_MERCHANT_EMPTY));
                }
            } else if (listView.getAdapter() instanceof FollowerListAdapter) {
                if (((FollowerListAdapter) listView.getAdapter()).getVisibleUsers().size() == 0) {
                    visibility = View.VISIBLE;

                    imgNoFLow.setImageResource(R.drawable.no_flow_icon);

                    txtNoData.setText(StringUtils2.getLocalizedString("LB_CA_NO_FOLLOWED_USER"));
                }
            } else if (listView.getAdapter() instanceof FollowerListAdapter2) {
                if (curatorAdapter.getVisibleUsers().size() == 0) {
                    visibility = View.VISIBLE;

                    imgNoFLow.setImageResource(R.drawable.no_flow_icon);

                    txtNoData.setText(StringUtils2.getLocalizedString("LB_CA_NO_FOLLOWED_CURATOR"));
                }
            }
        }

        // Both views may already be unbound, so each is checked before use.
        if (noDataLL != null) {
            noDataLL.setVisibility(visibility);
        }
    }

    /**
     * Logs an input action from the search text field. The keyword is the source and the given
     * target type and reference are the target.
     */
    private void trackAction(String target, String reference) {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(viewKey4)
                .setActionTrigger("Input")
                .setSourceType("Text")
                .setSourceRef(searchKeyword)
                .setTargetType(target)
                .setTargetRef(reference);
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Maps the list type to the label used by trackAction. Types not listed give an empty string.
     */
    private String getListTypeName() {
        String listTypeName = "";

        switch (listType) {
            case MERCHANT_LIST:
                listTypeName = "Merchant";
                break;

            case CURATOR_LIST:
                listTypeName = "Curator";
                break;

            case USER_LIST:
                listTypeName = "User";
                break;
        }

        return listTypeName;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
