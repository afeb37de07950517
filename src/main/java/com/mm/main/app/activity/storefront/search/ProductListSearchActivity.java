/*
 * Lets the user type a product search, shows history and suggestion lists while they type, and
 * hands the chosen search back to the caller as the activity result. onCreate reads the intent
 * extras, finds or registers a SearchCriteria in SearchCriteriaRegistry, starts loading the
 * default suggestions and wires up the text field. As the text changes, the auto-search watcher
 * does one of two things: it restores history plus the default suggestions through refreshList, or
 * it requests keyword suggestions and shows them through showRealTimeResults. A tapped row or the
 * Enter key fills the SearchCriteria and calls finishWithQuery, which records the term, puts the
 * criteria id on the intent and finishes. The isSearching and showHistory flags and the hotItems
 * list are the shared state that decides what the list shows.
 */
package com.mm.main.app.activity.storefront.search;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.ActionTrigger;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.blur2.BackgroundBlurrer;
import com.mm.main.app.checkout.SearchItem;
import com.mm.main.app.decoration.PaddedDividerDecoration;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.record.TagItemAdapter;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.CompleteResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Response;

public class ProductListSearchActivity extends BaseActivity implements ViewKeyProvider, TagItemAdapter.OnTagClickListener {
    @BindView(R.id.searchEditText)
    EditText searchEditText;
    @BindView(R.id.ic_keyword_delete)
    LinearLayout btnClear;
    @BindView(R.id.search_recyclerView)
    RecyclerView listView;
    @BindView(R.id.barcodeImageView)
    ImageView barcodeImageView;
    private TagItemAdapter tagAdapter;
    /**
     * -1 when the intent has no MERCHANT_ID_KEY; suggestion requests then pass null, so they are
     * not limited to one merchant.
     */
    private int merchantId;
    /**
     * Key of searchCriteria in SearchCriteriaRegistry; finishWithQuery returns it, so the caller
     * can look up the same criteria object.
     */
    private UUID searchCriteriaId;
    private SearchCriteria searchCriteria;
    /**
     * Query passed in by the caller; whether it is empty decides how refreshList picks the field's
     * hint.
     */
    private String queryString;
    private TextWatcher searchTextWatcher;
    private PaddedDividerDecoration itemDecoration;
    /**
     * Next suggestion page to request. It is reset to 1 on every text change and moves on only
     * when a response fills a whole page of pageSize items.
     */
    private int pageNumber = 1;
    private int pageSize = 50;
    /**
     * Counts keyword requests so late answers can be dropped. Example: typing "a" then "ab" sends
     * requests 1 and 2; if request 1 answers last, its number no longer matches and it is ignored.
     */
    private int keywordRequestSeq = 0;
    /**
     * True while the field holds text under auto-search. It hides the hot-item section and lets
     * the barcode icon act as a clear button.
     */
    private final AtomicBoolean isSearching = new AtomicBoolean(false);
    /**
     * Whether the history section is shown; keyword results are drawn only while this is false.
     */
    private final AtomicBoolean showHistory = new AtomicBoolean(true);
    /**
     * Suggestions currently listed: a copy of defaultResponses while the field is empty, or the
     * sorted keyword results while typing.
     */
    private final List<CompleteResponse> hotItems = Collections.synchronizedList(new ArrayList<CompleteResponse>());
    /**
     * Suggestions fetched with no keyword, kept so that emptying the field can restore them
     * without a new request.
     */
    private final List<CompleteResponse> defaultResponses = Collections.synchronizedList(new ArrayList<CompleteResponse>());
    private final List<CompleteResponse> searchResults = Collections.synchronizedList(new ArrayList<CompleteResponse>());
    /**
     * Rows handed to tagAdapter; both refreshList and showRealTimeResults rebuild it from scratch.
     */
    private final List<SearchItem> displayItems = Collections.synchronizedList(new ArrayList<SearchItem>());
    private final AtomicBoolean isLandingPageEntry = new AtomicBoolean(false);
    private final AtomicBoolean isMerchantLandingPageEntry = new AtomicBoolean(false);
    private final AtomicBoolean isBrandLandingPageEntry = new AtomicBoolean(false);
    /**
     * Defaults to true when the intent has no AUTO_SEARCH extra.
     */
    private final AtomicBoolean isAutoSearch = new AtomicBoolean(false);

    /**
     * True for any of the three landing-page entries; any of them keeps the keyword watcher from
     * being added in setupSearchInput.
     */
    public boolean isLandingPage() {
        return isLandingPageEntry.get() || isBrandLandingPageEntry.get() || isMerchantLandingPageEntry.get();
    }

    @Override
    public void onTagClickWithData(SearchItem.SearchItemType type, Object data) {
        // History and plain-text rows carry their term as a String and search it directly.
        // Hot-item rows carry a CompleteResponse, real-time image rows wrap one in a SearchItem,
        // and both of these go through applySearchResponse.
        switch (type) {
            case TYPE_HISTORY_LIST:
                searchWithTerm((String)data);
                break;
            case TYPE_HOT_ITEM_LIST:
                applySearchResponse((CompleteResponse) data);
                break;
            case TYPE_REAL_TIME_SEARCH:
                applySearchResponse(((SearchItem) data).getResponse());
                break;
            case TYPE_REAL_TIME_TEXT:
                searchWithTerm((String) data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTagClick(SearchItem.SearchItemType searchItemType) {
        // Only the history section's own action is handled here; other types are ignored.
        switch (searchItemType) {
            case TYPE_HISTORY_LIST:
                clearSearchHistory();
                break;
        }
    }

    private void clearSearchHistory() {
        ErrorDialogUtils.showMessageDialog(this, StringUtils2.getLocalizedString("LB_CA_SEARCH_HISTORY_DELETE_ALL"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Clears both the in-memory list and the stored copy. refreshList then drops the
                // history section, because it adds that section only when the history is
                // non-empty.
                SearchHistory.getInstance().clearHistory();
                SearchHistory.getInstance().clearStoredData();
                refreshList();
            }
        });
    }

    private void searchWithTerm(String term) {
        performSearch(term);

        // finish() inside performSearch does not stop this method, so the tap is still recorded.
        trackTapAction("SearchTerm-History", term, "");
    }

    /**
     * Brand, Category and Merchant suggestions become a criteria search of that type, with only
     * that one entity set and the other two entity lists cleared; any other entity falls back to a
     * plain term search. Example: entity "Brand", id 12, term "X" sets SearchType.BRAND with a
     * one-brand list of id 12, nulls merchants and categories, and finishes with query "X".
     */
    private void applySearchResponse(CompleteResponse response) {
        if (response == null) {
            return;  //Prevent the NullPointerException
        }

        String type = "", ref = "";
        if ("Brand".equals(response.getEntity())) {
            List<Brand> brands = new ArrayList<>();
            Brand brand = new Brand();
            brand.setBrandId(response.getEntityId());
            brand.setBrandName(response.getSearchTerm());
            SearchHistory.getInstance().recordSearch(response.getSearchTerm());
            brands.add(brand);

            this.searchCriteria.setSearchType(SearchCriteria.SearchType.BRAND);
            this.searchCriteria.setZoneType(SearchCriteria.ZoneType.NONE);
            this.searchCriteria.setBrandid(brands);
            this.searchCriteria.setMerchantid(null);
            this.searchCriteria.setCategory(null);
            this.searchCriteria.setNotSoldOut(1);
            this.searchCriteria.setQueryString(response.getSearchTerm());
            finishWithQuery(response.getSearchTerm());
            // The input action is logged only when the pick came from typed keyword results, not
            // from the default list.
            if (isSearching.get()){
                trackInputAction("Brand", String.valueOf(brand.getBrandId()));
            }

            type = "Brand";
            ref = String.valueOf(brand.getBrandId());
        } else if ("Category".equals(response.getEntity())) {
            List<Category> categories = new ArrayList<>();
            Category category = new Category();
            category.setCategoryId(response.getEntityId());
            category.setCategoryName(response.getSearchTerm());
            SearchHistory.getInstance().recordSearch(response.getSearchTerm());
            categories.add(category);

            this.searchCriteria.setSearchType(SearchCriteria.SearchType.CATEGORY);
            this.searchCriteria.setZoneType(SearchCriteria.ZoneType.NONE);
            this.searchCriteria.setCategory(categories);
            this.searchCriteria.setNotSoldOut(1);
            this.searchCriteria.setQueryString(response.getSearchTerm());
            this.searchCriteria.setBrandid(null);
            this.searchCriteria.setMerchantid(null);
            finishWithQuery(response.getSearchTerm());
            if (isSearching.get()){
                trackInputAction("Category", String.valueOf(category.getCategoryId()));
            }

            type = "Category";
            ref = String.valueOf(category.getCategoryId());
        } else if ("Merchant".equals(response.getEntity())) {
            List<Merchant> merchants = new ArrayList<>();
            Merchant merchant = new Merchant();
            merchant.setMerchantId(response.getEntityId());
            merchant.setMerchantCompanyName(response.getSearchTerm());
            SearchHistory.getInstance().recordSearch(response.getSearchTerm());
            merchants.add(merchant);
            this.searchCriteria.setSearchType(SearchCriteria.SearchType.MERCHANT);
            this.searchCriteria.setZoneType(SearchCriteria.ZoneType.NONE);
            this.searchCriteria.setMerchantid(merchants);
            this.searchCriteria.setNotSoldOut(1);
            this.searchCriteria.setBrandid(null);
            this.searchCriteria.setQueryString(response.getSearchTerm());
            this.searchCriteria.setCategory(null);
            finishWithQuery(response.getSearchTerm());
            if (isSearching.get()){
                trackInputAction("Merchant", String.valueOf(merchant.getMerchantId()));
            }

            type = "Merchant";
            ref = String.valueOf(merchant.getMerchantId());
        }else{
            searchWithTerm(response.getSearchTerm());
            return;
        }

        trackTapAction(type, ref, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppThemeNoActionBar);
        setContentView(R.layout.activity_product_list_search);
        setUnbinder(ButterKnife.bind(this));
        merchantId = getIntent().getIntExtra("MERCHANT_ID_KEY", -1);
        isLandingPageEntry.set(getIntent().getBooleanExtra("LANDING_PAGE_ENTRY", false));
        isMerchantLandingPageEntry.set(getIntent().getBooleanExtra("MERCHANT_LANDING_PAGE_ENTRY", false));
        isBrandLandingPageEntry.set(getIntent().getBooleanExtra("BRAND_LANDING_PAGE_ENTRY", false));
        isAutoSearch.set(getIntent().getBooleanExtra("AUTO_SEARCH", true));

        // Reuses the caller's criteria when its id is registered. If there is no id, or the lookup
        // gives null, a new criteria is registered, so finishWithQuery always has an id to return.
        if (getIntent().hasExtra("SEARCH_CRITERIA_KEY")) {
            this.searchCriteriaId = (UUID) getIntent().getSerializableExtra("SEARCH_CRITERIA_KEY");
            this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaId);
        }

        if (searchCriteria == null) {
            searchCriteria = new SearchCriteria();
            searchCriteriaId = SearchCriteriaRegistry.getInstance().register(searchCriteria);
        }

        // This runs before setupSearchInput adds the text watchers, so the pre-fill shows the
        // clear button without starting a keyword request.
        queryString = getIntent().getStringExtra("SEARCH_QUERY_STRING");
        if (!TextUtils.isEmpty(queryString)) {
            searchEditText.setText(queryString);
            btnClear.setVisibility(View.VISIBLE);
        }

        // The adapter must exist before loadDefaultResults, because that request's callback calls
        // refreshList, which fills tagAdapter.
        this.setupRecyclerView();
        this.loadDefaultResults();
        this.setupImageStyle();
        this.setupToolbar();
        this.setupSearchInput();
        this.isSearching.set(false);
        // May call performSearch, which can finish the activity straight away when it was opened
        // from a notification.
        handleNotificationEntry();

        // The view key stored here is attached to every action event sent by the track methods
        // below.
        setViewKey(AnalyticsManager.getInstance().record(this.getTrack()));
    }

    private void setupRecyclerView() {
        this.tagAdapter = new TagItemAdapter(this, this);
        this.listView.setLayoutManager(new LinearLayoutManager(this));
        this.listView.setHasFixedSize(true);
        this.listView.setAdapter(this.tagAdapter);

        // Kept as a field so showRealTimeResults can remove it and refreshList can put it back.
        this.itemDecoration = new PaddedDividerDecoration(this);
        this.itemDecoration.setTopOffset(DensityUtils.dipToPxRounded(10.f));
        this.listView.addItemDecoration(itemDecoration);
    }

    public void refreshList() {
        this.displayItems.clear();

        // The history section is skipped when history is hidden or empty; the hot-item section is
        // skipped while a keyword search is active.
        if (this.showHistory.get()) {
            List<String> historyItems = this.loadSearchHistory();
            if (historyItems.size() > 0) {
                this.displayItems.add(new SearchItem("history title", "", null, SearchItem.SearchItemType.TYPE_HISTORY_LIST, historyItems));
            }
        }

        if (!this.isSearching.get()) {
            this.displayItems.add(new SearchItem("hotItem title", "", null, SearchItem.SearchItemType.TYPE_HOT_ITEM_LIST, this.hotItems));
        }

        // Restores the divider that showRealTimeResults removed; the count check keeps it from
        // being added twice.
        if (this.listView.getItemDecorationCount() == 0) {
            this.listView.addItemDecoration(this.itemDecoration);
        }

        this.tagAdapter.setItems(this.displayItems);

        // With no passed-in query, the value from getSessionId is the hint; if that is empty, the
        // first hot item's term becomes the hint and is saved with saveHotword. With a passed-in
        // query, the first hot item is the hint when there is one.
        String hotword = SearchHistory.getInstance().getSessionId();
        if (TextUtils.isEmpty(queryString)) {
            if (!TextUtils.isEmpty(hotword)) {
                searchEditText.setHint(hotword);
            } else if (hotItems.size() > 0) {
                searchEditText.setHint(hotItems.get(0).getSearchTerm());
                SearchHistory.getInstance().saveHotword(hotItems.get(0).getSearchTerm());
            }
        } else if (hotItems.size() > 0) {
            searchEditText.setHint(hotItems.get(0).getSearchTerm());
        }
    }

    /**
     * A suggestion with an entity image becomes an image row; one without becomes a text row that
     * carries its search term. The divider is removed while these rows are shown.
     */
    private void showRealTimeResults(List<CompleteResponse> responses) {
        this.displayItems.clear();
        for (CompleteResponse response : responses) {
            if(!TextUtils.isEmpty(response.getEntityImage())){
                this.displayItems.add(new SearchItem("hotItem title", "", response, SearchItem.SearchItemType.TYPE_REAL_TIME_SEARCH, null));
            }else{
                this.displayItems.add(new SearchItem("hotItem title", response.getSearchTerm(), response, SearchItem.SearchItemType.TYPE_REAL_TIME_TEXT, null));
            }
        }

        this.listView.removeItemDecoration(itemDecoration);
        this.tagAdapter.setItems(this.displayItems);
    }

    @OnClick
    void onClickCancelButton() {
        trackCancelAction();
        this.finish();
    }

    private void performSearch(String searchTerm) {
        ActivityUtil.hideKeyboard(this);
        // An empty term falls back to the field's hint, so Enter on an empty field searches the
        // hinted word. Example: text "" and hint "shoes" searches "shoes". If both are empty,
        // nothing is set and the activity stays open. This local queryString is separate from the
        // field of the same name.
        String  queryString = TextUtils.isEmpty(searchTerm) ? this.searchEditText.getHint().toString().trim() : searchTerm.trim();

        if (!TextUtils.isEmpty(queryString)) {
            this.searchCriteria.setSearchType(SearchCriteria.SearchType.SEARCH);
            // A landing-page entry changes only the type and query, keeping the caller's zone and
            // sold-out settings. Other entries reset the zone to NONE and set notSoldOut to 1.
            if (isLandingPageEntry.get()) {
                this.searchCriteria.setQueryString(queryString);
                finishWithQuery(queryString);

            } else {
                this.searchCriteria.setQueryString(queryString);
                this.searchCriteria.setZoneType(SearchCriteria.ZoneType.NONE);
                this.searchCriteria.setNotSoldOut(1);
                finishWithQuery(queryString);
            }
        }
    }

    @OnClick
    void onClearClick() {
        // Emptying the text fires the watchers: the clear button is hidden and, under auto-search,
        // the default list comes back.
        searchEditText.setText("");
    }

    @OnClick
    void onClickBarcodeImageView() {
        // Acts only while a keyword search is showing. Emptying the text resets the list through
        // the watcher, and isSearching is cleared here too.
        if (isSearching.get()) {
            searchEditText.setText("");
            isSearching.set(false);
        }
    }

    private List<String> loadSearchHistory() {
        return SearchHistory.getInstance().getHistory();
    }

    private void setupImageStyle() {
        int appGrey = MyApplication.instance.getResources().getColor(R.color.mm_input_gray);
        BackgroundBlurrer.getInstance()
                .setAlpha(85)
                .setTint(appGrey)
                .applyBackground(this);
    }

    @SuppressWarnings("ConstantConditions")
    private void setupToolbar() {
        Toolbar tbLogin = (Toolbar) findViewById(R.id.mm_toolbar);
        setSupportActionBar(tbLogin);

        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void setupSearchInput() {
        this.searchEditText.requestFocus();
        // The merchant landing hint wins over the brand hint when both flags are set.
        if (isMerchantLandingPageEntry.get()) {
            this.searchEditText.setHint(StringUtils2.getLocalizedString("LB_CA_SEARCH_IN_STORE"));
        } else if (isBrandLandingPageEntry.get()) {
            this.searchEditText.setHint(StringUtils2.getLocalizedString("LB_CA_SEARCH_IN_BRAND"));
        } else {
            this.searchEditText.setHint("");
        }

        this.searchEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the release of Enter searches, so one press searches once; every other key
                // returns false and is handled normally.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                    performSearch(searchEditText.getText().toString());
                    result = true;
                }

                return result;
            }
        });

        this.searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // INVISIBLE rather than GONE keeps the button's space, so the field does not
                // resize as text appears.
                btnClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Without this watcher, typing only toggles the clear button; results appear only after
        // Enter.
        if (!isLandingPage() && isAutoSearch.get()) {
            searchTextWatcher = (new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change starts paging again at the first page, so a new keyword
                    // replaces the old results instead of appending.
                    pageNumber = 1;
                    String text = searchEditText.getText().toString().trim();
                    // Emptied field: history and the default suggestions come back and the icon
                    // shows the scan image again.
                    if (TextUtils.isEmpty(text)) {
                        showHistory.set(true);
                        isSearching.set(false);
                        barcodeImageView.setImageResource(R.drawable.ic_scan);
                        hotItems.clear();
                        hotItems.addAll(defaultResponses);
                        refreshList();
                    } else {
                        showHistory.set(false);
                        barcodeImageView.setImageResource(R.drawable.search_cancel);
                        isSearching.set(true);
                        searchByKeyword(text);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            this.searchEditText.addTextChangedListener(this.searchTextWatcher);
        }
    }

    /**
     * Sends back the caller's own intent with the criteria id added, so the caller can read the
     * updated SearchCriteria from the registry. An empty query skips the history but still returns
     * RESULT_OK.
     */
    private void finishWithQuery(String query) {
        if (!TextUtils.isEmpty(query)) {
            SearchHistory.getInstance().recordSearch(query);  //Add to history list
        }

        Intent data = getIntent();
        data.putExtra("SEARCH_CRITERIA_KEY", searchCriteriaId);
        setResult(RESULT_OK, data);
        finish();
    }

    private void loadDefaultResults() {
        ServiceProvider.getInstance()
                .getSearchApi()
                .getCompleteSuggestions(pageNumber, pageSize, merchantId == -1 ? null : merchantId, null)
                .enqueue(new ApiCallback<List<CompleteResponse>>(this) {
                    @Override
                    public void onSuccess(Response<List<CompleteResponse>> response) {
                        // Page 1 replaces earlier results and later pages append. A full page of
                        // 50 moves pageNumber on; a shorter page leaves it as is.
                        if (pageNumber == 1) {
                            defaultResponses.clear();
                            hotItems.clear();
                        }

                        // An empty body skips refreshList, so the screen is not redrawn.
                        if (!response.body().isEmpty()) {
                            defaultResponses.addAll(response.body());
                            hotItems.addAll(defaultResponses);
                            refreshList();

                            if (response.body().size() == pageSize) {
                                pageNumber++;
                            }
                        }
                    }
                });
    }

    //Get Real-Time Search Results
    private void searchByKeyword(String queryString) {
        // The keyword is URI-encoded before it is sent as the query.
        queryString = StringUtils2.encodeUriComponent(queryString);
        final int requestSeq = ++keywordRequestSeq;
        ServiceProvider.getInstance()
                .getSearchApi()
                .getCompleteSuggestions(pageNumber, pageSize, merchantId == -1 ? null : merchantId, queryString)
                .enqueue(new ApiCallback<List<CompleteResponse>>(this) {
                    @Override
                    public void onSuccess(Response<List<CompleteResponse>> response) {
                        // Drops answers to any request that is not the latest one.
                        if (requestSeq != keywordRequestSeq) {
                            return;
                        }

                        if (pageNumber == 1) {
                            searchResults.clear();
                            hotItems.clear();
                        }

                        // An empty first answer for a keyword is logged as an input action with an
                        // empty target.
                        if (response.body().isEmpty() && searchResults.isEmpty()) { //Empty Search Results
                            trackInputAction("", "");
                        }

                        if (!response.body().isEmpty()) {
                            searchResults.addAll(response.body());

                            // Results are drawn only while history is hidden, which the watcher
                            // sets only while the field holds text.
                            if (!showHistory.get()) {
                                hotItems.addAll(sortByEntityType(searchResults));
                                showRealTimeResults(hotItems);
                            }

                            if (response.body().size() == pageSize) {
                                pageNumber++;
                            }
                        }
                    }
                });
    }

    /**
     * Sorts the given list in place by EntityType value (brand, merchant, category, custom,
     * pinyin, other) and returns that same list. Collections.sort is stable, so equal types keep
     * the server's order.
     */
    private List<CompleteResponse> sortByEntityType(List<CompleteResponse> searchResults) {
        Collections.sort(searchResults, new Comparator<CompleteResponse>() {
            @Override
            public int compare(CompleteResponse o1, CompleteResponse o2) {
                EntityType type1 = EntityType.getEntityType(o1.getEntity());
                EntityType type2 = EntityType.getEntityType(o2.getEntity());

                return type1.getValue() - type2.getValue();
            }
        });

        return searchResults;
    }

    enum EntityType {
        BRAND(0),
        MERCHANT(1),
        CATEGORY(2),
        CUSTOM(3),
        PINYIN(4),
        OTHER(5);

        private final int id;

        EntityType(int id) {
            this.id = id;
        }

        public int getValue() {
            return id;
        }

        /**
         * Upper-cases the name before valueOf, so "Brand" gives BRAND with value 0. A null name
         * gives OTHER; an unknown name also gives OTHER (value 5), and it is reported through
         * AppLogger first.
         */
        public static EntityType getEntityType(String value) {
            EntityType type = OTHER;
            try {
                if (value != null) {
                    type = EntityType.valueOf(value.toUpperCase());
                }
            } catch (Exception ex) {
                AppLogger.reportException(ProductListSearchActivity.class.getSimpleName(), ex, ex.getMessage(),
                        "can not convert the type", "type", String.valueOf(value));
            }

            return type;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish, including the one in finishWithQuery, so the screen closes
        // without the transition animation.
        ActivityUtil.disableActivityTransition(this);
    }

    private void handleNotificationEntry() {
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getBoolean("start_from_notification", false)) {
                // Searches the criteria's stored query at once; if that is empty, performSearch
                // falls back to the hint set in setupSearchInput.
                if (getIntent().getExtras().getBoolean("view_by_keyword")) {
                    this.performSearch(searchCriteria.getQueryString());
                }
            }
        }
    }

    @Override
    public Track getTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("Search-General")
                .setViewRef("")
                .setViewType("General");
    }

    @Override
    public void setViewKey(String viewKey) {
        super.setViewKey(viewKey);
    }

    private void trackCancelAction(){
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey())
            .setImpressionKey("")
            .setActionTrigger(ActionTrigger.Tap.toString())
            .setSourceType("Button")
            .setSourceRef("Cancel")
            .setTargetType("View")
            .setTargetRef("Search-General");
        AnalyticsManager.getInstance().record(track);
    }

    private void trackInputAction(String targetType, String targetRef){
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey())
            .setImpressionKey("")
            .setActionTrigger("Input")
            .setSourceType("Text")
            .setSourceRef(searchEditText != null && !TextUtils.isEmpty(searchEditText.getText()) ? searchEditText.getText().toString() : "")
            .setTargetType(targetType)
            .setTargetRef(targetRef);
        AnalyticsManager.getInstance().record(track);
    }

    private void trackTapAction(String sourceType, String sourceRef, String impressionKey){
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setViewKey(getViewKey())
                .setImpressionKey(impressionKey == null ? "" : impressionKey)
                .setActionTrigger(ActionTrigger.Tap.toString())
                .setSourceType(sourceType)
                .setSourceRef(sourceRef)
                .setTargetType("View")
                .setTargetRef("PLP");
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Marks the launch as a landing-page entry, which keeps the keyword watcher off and lets Enter
     * keep the caller's zone and sold-out settings.
     */
    public static Intent createIntent(Activity activity) {
        Intent intent = new Intent(activity, ProductListSearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("LANDING_PAGE_ENTRY"
                , true);
        return intent;
    }

    @Override
    protected void onDestroy() {
        // Detaches the adapter and the field's listeners before the base class tears down the
        // bindings.
        if(this.listView != null){
            this.listView.setAdapter(null);
        }
        if(this.searchEditText != null){
            this.searchEditText.setOnKeyListener(null);
            this.searchEditText.removeTextChangedListener(this.searchTextWatcher);
        }

        super.onDestroy();
    }
}
