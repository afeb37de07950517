/*
 * Lists merchants from the search API page by page, filtered by the text typed into the search
 * bar, and opens a merchant's landing page when one is picked. Each load requests 30 merchants for
 * the current query and page; page 1 starts from an empty list, later pages append, and hasMore is
 * set when a full page came back. A scroll listener asks for the next page when scrolling stops at
 * the last row, and a change of text resets paging and loads again. The loading flag keeps one
 * request in flight, and requestCount lets callbacks drop responses from requests that a newer one
 * has replaced.
 */
package com.mm.main.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.adapter.strorefront.discover.AllMerchantAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class AllMerchantSearchFragment extends BaseFragment
        implements AllMerchantAdapter.MerchantSelectListener, MmSearchBar.SearchBarListener {

    @BindView(R.id.rvFilter)
    RecyclerView recyclerView;

    @BindView(R.id.mm_toolbar)
    Toolbar mmToolbar;

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    @BindView(R.id.textViewHeader)
    TextView textViewHeader;

    @BindView(R.id.lnNoResult)
    LinearLayout lnNoResult;

    /**
     * Accumulated results for the current query; loadNextPage clears it before requesting page 1.
     */
    private List<Merchant> merchants;
    private AllMerchantAdapter adapter;
    private boolean hasMore = true;
    private String query = "";
    /**
     * Next page to request, starting at 1; resetPaging must set it before the first load because
     * the field starts at 0.
     */
    private int page;
    private boolean loading = false;
    /**
     * Incremented for each request; a callback whose captured id no longer matches has been
     * replaced and returns at once.
     */
    private int requestCount = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_merchant_search,
                container,
                false);
        this.setUnbinder(ButterKnife.bind(this, view));

        textViewHeader.setText(StringUtils2.getLocalizedString("LB_CA_ALL_MERCHANT"));

        searchView.setMmSearchBarListener(this);
        searchView.setHint(StringUtils2.getLocalizedString("LB_CA_FILTER_MERCAHNT_PLACEHOLDER"));
        merchants = new ArrayList<>();
        // setupList runs first so the adapter exists for resetPaging to clear, and resetPaging
        // sets page to 1 before the first load.
        setupList();
        resetPaging();
        loadNextPage();
        return view;
    }

    private void setupList() {
        adapter = new AllMerchantAdapter(getContext(), merchants, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more only once scrolling settles with the last row visible and more pages
                // remain. For example, with 30 rows a last visible position of 29 meets 29 >= 30 -
                // 1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (recyclerView != null && recyclerView.getAdapter() != null) {
                        int totalCount = recyclerView.getAdapter().getItemCount();
                        LinearLayoutManager layoutManager =
                                ((LinearLayoutManager) recyclerView.getLayoutManager());
                        if (layoutManager.findLastVisibleItemPosition() >= totalCount - 1 &&
                                hasMore) {
                            loadNextPage();
                        }
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadNextPage() {
        // A request already in flight makes this a no-op; a caller that must replace it resets
        // loading first, as onSearchTextChanged does.
        if (loading) {
            return;
        }
        loading = true;
        final int requestId = ++requestCount;

        if (recyclerView != null) {
            recyclerView.stopScroll();
        }

        if (merchants != null && page == 1) {
            merchants.clear();
        }

        ServiceProvider
                .getInstance().getSearchApi().getMerchantsPage(query, page, 30)
                .enqueue(new ApiCallback<List<Merchant>>(MyApplication.appContext, true, true) {
                    @Override
                    public void onSuccess(Response<List<Merchant>> response) {
                        // Responses from replaced requests are dropped. For example, typing "a"
                        // then "ab" sends requests 1 and 2, and if request 1 answers last it is
                        // ignored.
                        if (requestId != requestCount) {
                            return;
                        }
                        loading = false;
                        if (response.body() != null && !response.body().isEmpty()) {
                            merchants.addAll(response.body());
                        }
                        // A full page means more may follow: 30 results keep hasMore true, while
                        // 12 results mark the end.
                        hasMore = (response.body() != null)
                                && response.body().size() >= 30;
                        if (adapter != null) {
                            adapter.setMerchants(merchants);
                        } else {
                            setupList();
                        }
                        adapter.setReachedEnd(!hasMore);
                        updateEmptyState(merchants == null || merchants.isEmpty());
                        // page advances only after a successful response, so a failed page is
                        // requested again on the next scroll.
                        page++;
                    }

                    @Override
                    public void onErrorResponse(Response<List<Merchant>> responseData) {
                        super.onErrorResponse(responseData);
                        if (requestId != requestCount) {
                            return;
                        }
                        loading = false;
                        // An error response ends paging only when nothing has been loaded yet; on
                        // later pages the existing rows stay and hasMore is left unchanged.
                        if (page == 1 || merchants == null || merchants.isEmpty()) {
                            hasMore = false;
                            adapter.setReachedEnd(true);
                            updateEmptyState(merchants == null || merchants.isEmpty());
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                        if (requestId != requestCount) {
                            return;
                        }
                        // Only the flag is reset, leaving page and hasMore as they were so a later
                        // scroll requests the same page again.
                        loading = false;
                    }
                });
    }

    private void updateEmptyState(boolean isEmpty) {
        // Skipped when the fragment is detached; the view null checks cover callbacks that arrive
        // after onDestroyView.
        if (!isAdded()) {
            return;
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
        if (lnNoResult != null) {
            lnNoResult.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onSearchSubmitted(CharSequence text) {
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        // Only an actual change of text restarts the search. loading is cleared so the new request
        // is sent even while an older one is pending, and requestCount then makes the older
        // response be ignored.
        if (text != null && !text.toString().equals(query)) {
            query = text.toString();
            loading = false;
            resetPaging();
            loadNextPage();
        }
    }

    @Override
    public void onSearchCleared() {
        // Only the stored query is reset; no request is made here.
        query = "";
    }

    @Override
    public void onMerchantSelected(Merchant merchant) {
        ActivityUtil.hideKeyboard(getBaseActivity());
        List<Merchant> merchants = new ArrayList<>();
        merchants.add(merchant);
        SearchCriteria criteria = new SearchCriteria();
        criteria.setMerchantid(merchants);
        UUID id = SearchCriteriaRegistry.getInstance().register(criteria);
        MerchantLandingFragment fragment =
                MerchantLandingFragment.newInstance(merchant.getMerchantId(), 0, id);
        replaceWithFragment(fragment);
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }

    @Override
    public void onDestroyView() {
        if (recyclerView != null) {
            recyclerView.clearOnScrollListeners();
            recyclerView.setAdapter(null);
            // Nulling the field lets loadNextPage and updateEmptyState skip the view when a
            // callback arrives after destruction.
            recyclerView = null;
        }

        super.onDestroyView();
    }

    /**
     * Re-arms paging for a new query. page 1 makes loadNextPage clear merchants, and the adapter
     * is cleared at once.
     */
    private void resetPaging() {
        hasMore = true;
        page = 1;
        if (adapter != null) {
            adapter.clear();
        }
    }

    @Override
    public Track getTrack() {
        return null;
    }
}
