/*
 * Search overlay that always lists a single "no search result" row, lets the user type or tap a
 * query, and closes with RESULT_OK once a query is submitted, recording non-empty queries in
 * SearchHistory. The SearchCriteria is shared with other screens through SearchCriteriaRegistry by
 * UUID, and a new one is registered when the intent brings none. Completion suggestions are
 * fetched asynchronously, first unfiltered into allResults and then for each typed text into
 * filteredResults. A successful fetch rebuilds the single-row list through showNoResultItem.
 */
package com.mm.main.app.activity.storefront.search;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.search.SearchAdapter;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.checkout.SearchItem;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.response.CompleteResponse;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

public class NoSearchResultActivity extends BaseActivity {

    @BindView(R.id.btnSearch)
    ImageView btnSearch;

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.mainListView)
    ListView listView;

    /**
     * Boxed and volatile. It is true while the search box is empty, so a suggestion reply that
     * arrives after the box was cleared does not replace displayedResults.
     */
    private volatile Boolean emptyQuery = true;
    private List<CompleteResponse> displayedResults = new ArrayList<>();
    private List<CompleteResponse> allResults = new ArrayList<>();
    private List<CompleteResponse> filteredResults = new ArrayList<>();
    private List<SearchItem> listItems = new ArrayList<>();
    /**
     * Next page to request in loadAllResults. It starts at 1, and a full page of pageSize items
     * from either loader moves it on by one.
     */
    private int pageNumber = 1;
    private int pageSize = 50;
    private SearchCriteria searchCriteria;
    private UUID searchCriteriaId;
    /**
     * -1 when the intent has no MERCHANT_ID_KEY; both loaders then send null instead of a merchant
     * id.
     */
    private int merchantId;
    private SearchAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeNoActionBar);
        setContentView(R.layout.activity_no_search_result);

        setUnbinder(ButterKnife.bind(this));
        merchantId = getIntent().getIntExtra("MERCHANT_ID_KEY", -1);
        if (getIntent().hasExtra("SEARCH_CRITERIA_KEY")) {
            searchCriteriaId = (UUID) getIntent().getSerializableExtra("SEARCH_CRITERIA_KEY");
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
        }
        // A missing extra and an id the registry no longer holds both leave searchCriteria null,
        // so a fresh one is registered and later code can rely on it being non-null.
        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaId = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }
        // The fetch is only enqueued here. Its callback runs later, after the adapter below
        // exists, so showNoResultItem can push the rebuilt list into it.
        loadAllResults();
        applyStyle();
        setupSearchView();
        initListView();
        adjustSoftInput();
    }

    private void initListView() {
        // The adapter starts with the empty initial list; showNoResultItem then hands it a fresh
        // one through setItems.
        resultAdapter = new SearchAdapter(this, listItems);
        listView.setAdapter(resultAdapter);
        showNoResultItem();
        if (resultAdapter != null) {
            resultAdapter.notifyDataSetChanged();
        }
    }

    private void showNoResultItem() {
        // A new list is built each time instead of clearing the old one, so the adapter is given
        // it through setItems. It always holds exactly this one TYPE_NO_RESULT row, and
        // displayedResults ends up pointing at allResults.
        listItems = new ArrayList<>();
        listItems.add(new SearchItem("no search result", "", null, SearchItem.SearchItemType.TYPE_NO_RESULT));
        displayedResults = allResults;
        if (resultAdapter != null) {
            resultAdapter.setItems(listItems);
            resultAdapter.notifyDataSetChanged();
        }
    }

    @OnItemClick(R.id.mainListView)
    void onItemClick(int position) {
        // Only history and hot-item rows submit their label, so tapping the no-result row does
        // nothing.
        if (listItems.get(position).getType() == SearchItem.SearchItemType.TYPE_HISTORY_LIST
                || listItems.get(position).getType() == SearchItem.SearchItemType.TYPE_HOT_ITEM_LIST) {
            submitQuery(listItems.get(position).getLabel());
        }
    }

    @OnClick(R.id.btnSearch)
    public void proceedSearch() {
        submitQuery(searchView.getQuery().toString());
    }

    private void submitQuery(String query) {
        // Submitting always closes the screen. The query goes into history but is not put into the
        // result.
        finishWithQuery(query);
    }

    private void applyStyle() {
        BackgroundBlurrer.getInstance()
                .setAlpha(85)
                .setTint(ContextCompat.getColor(this, R.color.mm_input_gray))
                .applyBackground(this);
    }

    private void setupSearchView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.mm_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Expanded from the start so the text field shows at once.
        searchView.setIconified(false);
        // Closes with no query. Returning false lets the SearchView still run its own close
        // handling.
        searchView.setOnCloseListener(() -> {
            finishWithQuery(null);
            return false;
        });

        String search = searchCriteria.getQueryString();
        if (!TextUtils.isEmpty(search)) {
            // submit=false only fills the text. The text listener is attached afterwards, so this
            // prefill starts no suggestion fetch.
            searchView.setQuery(search, false);
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                submitQuery(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the box hides the search button and shows the single row again without
                // any network call.
                if (TextUtils.isEmpty(newText)) {
                    btnSearch.setVisibility(View.INVISIBLE);
                    emptyQuery = true;
                    displayedResults = allResults;
                    showNoResultItem();
                    return false;
                } else {
                    btnSearch.setVisibility(View.VISIBLE);
                    emptyQuery = false;
                }
                loadSearchResults(newText);
                return false;
            }
        });
    }

    private void finishWithQuery(String query) {
        // Null or empty queries, as from close or back, are not written to history. Every path
        // here still ends with RESULT_OK.
        if (!TextUtils.isEmpty(query)) {
            SearchHistory.getInstance().recordSearch(query);
        }
        setResult(RESULT_OK);
        finish();
    }

    private void loadAllResults() {
        ServiceProvider.getInstance().getSearchApi()
                .getCompleteSuggestions(pageNumber,
                        pageSize,
                        merchantId == -1 ? null : merchantId,
                        null)
                .enqueue(new ApiCallback<List<CompleteResponse>>(this) {
                    @Override
                    public void onSuccess(Response<List<CompleteResponse>> response) {
                        // Page 1 replaces earlier data and later pages append. For example, with
                        // pageSize 50 a reply of 50 items moves pageNumber to 2, while a reply of
                        // 30 leaves it unchanged.
                        if (pageNumber == 1) {
                            allResults.clear();
                        }
                        // An empty reply changes nothing and keeps whatever allResults already
                        // held.
                        if (!response.body().isEmpty()) {
                            if (response.body().size() == pageSize) {
                                pageNumber += 1;
                            }
                            allResults.addAll(response.body());
                            displayedResults = allResults;
                            showNoResultItem();
                        }
                    }
                });
    }

    private void loadSearchResults(String query) {
        // Always asks for page 1, with the typed text as the filter.
        ServiceProvider.getInstance().getSearchApi().getCompleteSuggestions(1,
                pageSize,
                merchantId != -1 ? merchantId : null,
                query
        ).enqueue(new ApiCallback<List<CompleteResponse>>(this) {
            @Override
            public void onSuccess(Response<List<CompleteResponse>> response) {
                // Cleared on every reply, including empty ones, so only the latest response's
                // items remain.
                filteredResults.clear();
                if (!response.body().isEmpty()) {
                    filteredResults.addAll(response.body());
                    // Skips the update when the box was emptied while this request was in flight.
                    if (!emptyQuery) {
                        displayedResults = sortByEntity(filteredResults);
                        showNoResultItem();
                    }
                    // This also advances the pageNumber that loadAllResults uses.
                    if (response.body().size() == pageSize) {
                        pageNumber += 1;
                    }
                }
            }
        });
    }

    private void adjustSoftInput() {
        // Keeps the soft keyboard hidden when the window opens, even though the SearchView is
        // expanded.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private List<CompleteResponse> sortByEntity(List<CompleteResponse> inputList) {
        // Sorts the given list in place by entity, ignoring case, and returns that same list. For
        // example, "banana","Apple","cherry" becomes "Apple","banana","cherry".
        Collections.sort(inputList, (o1, o2) -> o1.getEntity().compareToIgnoreCase(o2.getEntity()));
        return inputList;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so every exit that goes through finish closes without a
        // transition animation.
        ActivityUtil.disableActivityTransition(this);
    }

    @Override
    public void onBackPressed() {
        // Clears the shared criteria's query first, so later readers of the registry entry see
        // none. The default back handling is replaced, and the result is still RESULT_OK.
        searchCriteria.setQueryString(null);
        finishWithQuery(null);
    }

    @OnClick(R.id.imgCancel)
    public void imCancelClick() {
        // Closes without setResult or a history entry, so the caller gets the default
        // RESULT_CANCELED and the criteria query stays unchanged.
        finish();
    }
}
