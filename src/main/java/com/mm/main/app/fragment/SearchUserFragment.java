/*
 * Shows users found by a search, in pages of 50, based on the query string of a SearchCriteria
 * held in a registry under a UUID. The first page is requested when the view is created. Later
 * pages are requested when scrolling stops with the last row visible, and requestInFlight keeps at
 * most one page request running through that path. When a search result comes back with request
 * code 2003 while awaitingResult is set, searchGeneration is raised and paging restarts at page 0,
 * so answers to older searches are ignored. Tapping a row tracks the tap and opens that user's
 * profile. The criteria and its key are also exposed through SearchHost.
 */
package com.mm.main.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.filter.UserFilterAdapter;
import com.mm.main.app.adapter.strorefront.profile.FollowerListAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.listener.SearchHost;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class SearchUserFragment extends BaseFragment implements AdapterView.OnItemClickListener, SearchHost {
    @BindView(R.id.flNoData)
    ViewGroup flNoData;


    @BindView(R.id.listView)
    ListView listView;

    /**
     * Backing list handed to resultAdapter. It is replaced on each onCreateView and cleared when
     * page 0 answers.
     */
    private List<FilterItem2<User>> results;
    private FollowerListAdapter resultAdapter;
    /**
     * Must be set true before a 2003 result arrives, or the result is ignored. It is cleared after
     * the first result is used.
     */
    private boolean awaitingResult;

    private String searchKeyword;
    private SearchCriteria searchCriteria;
    /**
     * Registry key of searchCriteria. It is returned both as the session id and as the request id.
     */
    private UUID criteriaKey;
    /**
     * Index of the next page to request; the offset sent is page * 50.
     */
    private int page = 0;
    /**
     * Cleared when a page returns fewer than 50 users, which stops scroll-triggered loads until a
     * new search resets it.
     */
    private boolean hasMore = true;
    private boolean loading = false;
    /**
     * True from sending a page request until its answer or failure arrives, but only for the
     * current generation.
     */
    private boolean requestInFlight = false;
    /**
     * Raised for each new search. Callbacks compare it with the value they captured and drop
     * answers that no longer match.
     */
    private int searchGeneration = 0;

    public static SearchUserFragment newInstance(String keyword, UUID searchCriteriaKey) {
        SearchUserFragment fragment = new SearchUserFragment();
        Bundle args = new Bundle();
        args.putString("KEY_WORD", keyword);
        args.putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaKey);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            searchKeyword = getArguments().getString("KEY_WORD", "");

            // A key that the registry no longer knows leaves searchCriteria null, so the next
            // check registers a fresh criteria object and key.
            if (getArguments().containsKey("SEARCH_CRITERIA_KEY")) {
                criteriaKey = (UUID)getArguments().getSerializable("SEARCH_CRITERIA_KEY");
                searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaKey);
            }
            if (searchCriteria == null) {
                searchCriteria = new SearchCriteria();
                criteriaKey = SearchCriteriaRegistry.getInstance().register(searchCriteria);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        setUnbinder(ButterKnife.bind(this, view));

        page = 0;
        results = new ArrayList<>();
        resultAdapter = new FollowerListAdapter(getCompatActivity(), results,this);
        listView.setAdapter(resultAdapter);
        listView.setOnItemClickListener(this);
        // Row selection is enabled only when the search keyword equals the signed-in user's key.
        resultAdapter.setSelectionEnabled(UserSession.getInstance().getUserKey().equals(searchKeyword));

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (hasMore && !loading && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int count = listView.getCount();
                    // For example, with 50 rows loaded, the next page is requested once the last
                    // visible position reaches 49.
                    if (listView.getLastVisiblePosition() >= count - 1) {
                        loadMoreIfIdle();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        loadMoreIfIdle();

        recordTrack(AnalyticsManager.getInstance().record(getPageTrack()));

        return view;
    }

    private void loadSearchResults() {
        String filterString = searchCriteria.getQueryString();
        // An empty query string sends nothing and leaves requestInFlight and page unchanged.
        if (!TextUtils.isEmpty(filterString)) {
            requestInFlight = true;
            final int generation = searchGeneration;
            // For example, page 2 asks for 50 users starting at offset 100.
            ServiceProvider.getInstance().getFriendApi().findFriendsPaged(UserSession.getInstance().getUserKey(), filterString, page * 50, 50).enqueue(new ApiCallback<List<User>>(getCompatActivity(), true, true) {
                @Override
                public void onResponse(@NonNull Call<List<User>> call, @NonNull Response<List<User>> response) {
                    super.onResponse(call, response);
                    // An old search's answer must not clear the flag, because the flag now belongs
                    // to the newer search's request.
                    if (generation == searchGeneration) {
                        requestInFlight = false;
                    }
                }

                @Override
                public void onSuccess(Response<List<User>> response) {
                    if (generation != searchGeneration) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        // The first page of a search replaces what is shown, clearing both the
                        // backing list and the adapter's users.
                        if (page == 0) {
                            results.clear();
                            if (resultAdapter != null) {
                                resultAdapter.getUsers().clear();
                                resultAdapter.notifyDataSetChanged();
                            }
                        }
                        if (response.body().size() < 50) {
                            hasMore = false;
                        }
                        // The no-data panel shows only when the first page is empty. An empty
                        // later page keeps the rows already shown.
                        setNoDataVisible(response.body().size() == 0 && page == 0);
                        page ++;
                        if (resultAdapter != null) {
                            List<User> userList = response.body();

                            if (userList != null && userList.size() > 0) {
                                // Each page is sorted by User's natural order on its own, so the
                                // order holds within a page but not across pages.
                                Collections.sort(userList);
                            }

                            resultAdapter.addUsers(userList);
                            // Filters the shown rows with the same query string that was sent to
                            // the server.
                            filterResults(filterString);
                        }
                    }

                }

                @Override
                public void onFailure(@NonNull Call<List<User>> call, @NonNull Throwable t) {
                    super.onFailure(call, t);
                    if (generation == searchGeneration) {
                        requestInFlight = false;
                    }
                }

            });
        }
    }

    /**
     * Only the scroll listener and onCreateView go through this guard. A new search from
     * onActivityResult2 calls loadSearchResults directly.
     */
    private void loadMoreIfIdle(){
        if(requestInFlight){
            return;
        }
        loadSearchResults();
    }

    public void setAwaitingResult(boolean awaitingResult) {
        this.awaitingResult = awaitingResult;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2003:
                if (this.awaitingResult) {
                    awaitingResult = false;
                    if (data != null && data.hasExtra("SEARCH_QUERY_STRING")) {
                        searchKeyword = data.getStringExtra("SEARCH_QUERY_STRING");
                        UUID newSearchCriteriaKey = (UUID)data.getSerializableExtra("SEARCH_CRITERIA_KEY");
                        // Without a new criteria key, the previous criteria is kept, but paging
                        // still restarts with the new keyword.
                        if (newSearchCriteriaKey != null) {
                            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(newSearchCriteriaKey);
                            criteriaKey = newSearchCriteriaKey;
                        }
                        // Raising the generation first makes any page still in flight for the old
                        // search drop its answer.
                        searchGeneration++;
                        page = 0;
                        hasMore = true;
                        loadSearchResults();
                    }
                }
                break;
        }
    }



    private void filterResults(CharSequence text){
        // Only acts when the list's adapter is a UserFilterAdapter. Its filter callback receives
        // the match count.
        if (listView != null && listView.getAdapter() != null && listView.getAdapter() instanceof UserFilterAdapter) {
            UserFilterAdapter filterAdapter = (UserFilterAdapter) listView.getAdapter();
            filterAdapter.getFilter().filter(text, count -> {
                // Records the input search with the signed-in user's key when the filter keeps at
                // least one row, or an empty reference when none match.
                trackInputSearch(count==0?"":UserSession.getInstance().getUserKey());
                filterAdapter.notifyDataSetChanged();
                setNoDataVisible(filterAdapter.getVisibleUsers().size()==0);
            });
        }
    }



    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        CodeInjectPluginAgent.onItemClick(this, parent, view, position, id);
        if (listView.getAdapter() instanceof UserFilterAdapter) {
            UserFilterAdapter filterAdapter = (UserFilterAdapter) listView.getAdapter();
            // The item is read from the filter adapter, so the position refers to the filtered
            // rows, not to results.
            User user = ((FilterItem2<User>)filterAdapter.getItem(position)).getValue();
            trackUserClick(user);
            if(getCompatActivity()!=null){
                ActivityUtil.hideKeyboard(getCompatActivity());
            }
            // Opens the tapped user's profile through the router with a URL built from the user
            // key.
            UrlRouter.getInstance().openUrl("https://m.shop.example/u/" + user.getUserKey());
        }
    }

    @Override
    public Track getPageTrack() {
        User user = UserSession.getInstance().getUser();
        // With no signed-in user, the page view is recorded with an empty view reference.
        String userKey = (user != null) ? user.getUserKey() : "";
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setViewRef(userKey)
                .setViewType("User");
    }

    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }

    private void trackUserClick(User user) {
        if(user == null)
            return;

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey(user.getImpressionKey())
                .setActionTrigger("Tap")
                .setSourceType(getUserSourceType(user))
                .setSourceRef(user.getUserKey())
                .setTargetType("View")
                .setTargetRef(user.isCurator() ? "CPP" : "UPP");

        AnalyticsManager.getInstance().record(track);
    }
    private String getUserSourceType(User user) {
        if (user == null) {
            return "";
        }
        else if (user.isCurator()) {
            return "Curator";
        }
        else if (user.getIsMerchant() == 1) {
            return "MerchantUser";
        }
        return "User";
    }
    private void trackInputSearch(String impressionKey) {
        String targetType = "User";
        // The target type describes the signed-in user, not any searched user, and the source
        // reference is the current keyword.
        User user = UserSession.getInstance().getUser();
        if (user == null) {
            targetType = "User";
        }
        else if (user.isCurator()) {
            targetType = "Curator";
        }
        else if (user.getIsMerchant() == 1) {
            targetType = "MerchantUser";
        }
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey2())
                .setImpressionKey("")
                .setActionTrigger("Input")
                .setSourceType("Text")
                .setSourceRef(searchKeyword)
                .setTargetType(targetType)
                .setTargetRef(impressionKey);

        AnalyticsManager.getInstance().record(track);
    }

    @Override
    public void onDestroyView() {
        if (listView != null) {
            // The scroll listener is removed so no page load starts after the view is gone, and
            // nulling listView makes setNoDataVisible and filterResults skip list updates.
            listView.setOnScrollListener(null);
            listView.setAdapter(null);
            listView = null;
        }
        super.onDestroyView();
    }

    private void setNoDataVisible(boolean visible) {
        if (visible) {
            // Both views are null-checked because answers can arrive after the view is destroyed.
            if (flNoData != null) {
                flNoData.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
        } else {
            if (flNoData != null) {
                flNoData.setVisibility(View.GONE);
            }
            if (listView != null) {
                listView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Acts only if the list still exists here, and clears the item click, scroll and adapter
        // links to this fragment.
        if (listView != null) {
            listView.setAdapter(null);
            listView.setOnItemClickListener(null);
            listView.setOnScrollListener(null);
        }
        super.onDestroy();
    }

    @Override
    public SearchCriteria getSearchCriteria() {
        return searchCriteria;
    }

    @Override
    public UUID getSessionId() {
        return criteriaKey;
    }

    @Override
    public UUID getRequestId() {
        return criteriaKey;
    }

    @Override
    public SearchResponse getSearchResponse() {
        return null;
    }
}
