/*
 * Lets the user find a product, showing a two-tab pager (wish list and cart) of
 * OutfitProductFragment pages plus a search button. The search criteria are shared with other
 * screens through SearchCriteriaRegistry under a UUID key. Search opens the search screen, and a
 * usable result triggers a one-page product request. An empty page leads to a no-result screen,
 * whose OK result searches again. A non-empty page opens ProductSelectListActivity, and a product
 * picked there is passed back as this activity's own result before it closes.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.activity.storefront.search.ProductListSearchActivity;
import com.mm.main.app.fragment.OutfitProductFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

public class ProductSelectActivity extends BaseActivity
{
    /**
     * Read from FROM_TAG_EDIT in onCreate and given to the pager adapter, which copies it into
     * every tab fragment's arguments.
     */
    private boolean fromTagEdit = false;
    private SearchCriteria searchCriteria;
    /**
     * The key under which searchCriteria is registered in SearchCriteriaRegistry. Other screens
     * receive this key rather than the criteria object.
     */
    private UUID criteriaKey;
    /**
     * A background pool used only to wait before the no-result screen is shown. It is shut down in
     * onDestroy.
     */
    private final Executor executor = Executors.newFixedThreadPool(5);

    @BindView(R.id.mm_toolbar)
    Toolbar toolbar;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.tabs)
    SlidingTabLayout tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storefront_outfit_products);
        setUnbinder(ButterKnife.bind(this));

        // When a key is passed in, the criteria registered under it are reused. If the key is
        // absent or the registry returns null for it, the next block registers new empty criteria
        // and replaces the key, so both fields are non-null afterwards.
        if (getIntent().hasExtra("SEARCH_CRITERIA_KEY")) {
            this.criteriaKey = (UUID)getIntent().getSerializableExtra("SEARCH_CRITERIA_KEY");
            this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaKey);
        }

        if (this.searchCriteria == null) {
            this.searchCriteria = new SearchCriteria();
            this.criteriaKey = SearchCriteriaRegistry.getInstance().register(this.searchCriteria);
        }

        initToolbar();

        // fromTagEdit must be read before setupViewPager, because the adapter copies the flag when
        // it is built and does not see later changes.
        if(getIntent() != null){
            this.fromTagEdit = getIntent().getBooleanExtra("FROM_TAG_EDIT", false);
        }
        setupViewPager();

        // Zero insets let the toolbar's content start at its very edges instead of after the
        // default inset.
        toolbar.setContentInsetsAbsolute(0,0);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ((ExecutorService) this.executor).shutdown();
    }

    /**
     * The request codes are 1001 for a return from the search screen, 1002 from the no-result
     * screen and 1003 from the product list. Only RESULT_OK is acted on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
           case 1001: {
                if (resultCode == Activity.RESULT_OK) {
                    // The search screen returns a criteria key, which replaces both the stored key
                    // and the criteria. If the criteria have no category, brand or merchant id and
                    // an empty query, nothing is searched. For example, criteria with all three
                    // ids null and an empty query return here without any request.
                    this.criteriaKey = (UUID) data.getSerializableExtra("SEARCH_CRITERIA_KEY");
                    this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(criteriaKey);
                    if (this.searchCriteria.getCategoryid() == null && this.searchCriteria.getBrandid() == null && this.searchCriteria.getMerchantid() == null && TextUtils.isEmpty(this.searchCriteria.getQueryString())) {
                        return;
                    }

                    loadProducts(true);
                }
                break;
            }

            case 1002: {
                if (resultCode == Activity.RESULT_OK) {
                    // Unlike 1001, no key is read from data: the criteria already held are checked
                    // and searched again. fromSearch is false here, so an empty result does not
                    // reopen the no-result screen.
                    if (this.searchCriteria.getCategoryid() == null && this.searchCriteria.getBrandid() == null && this.searchCriteria.getMerchantid() == null && TextUtils.isEmpty(this.searchCriteria.getQueryString())) {
                        return;
                    }

                    loadProducts(false);
                }
                break;
            }

            case 1003: {
                if (resultCode == Activity.RESULT_OK) {
                    // A product picked in the list goes straight back to this activity's caller in
                    // the same Intent, and this screen closes.
                    setResult(Activity.RESULT_OK, data) ;
                    finish();
                }
                break;
            }

        }
    }

    /**
     * Gets the toolbar by id rather than through the bound field. Custom views are enabled and the
     * default title is hidden.
     */
    private void initToolbar() {
        this.setSupportActionBar((Toolbar)findViewById(R.id.mm_toolbar));
        if(this.getSupportActionBar() != null){
            this.getSupportActionBar().setDisplayShowCustomEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * The pager gets its adapter first, and then the tab strip is given the pager. The adapter
     * supplies two pages and their localized titles.
     */
    private void setupViewPager(){
        OutfitPagerAdapter adapter = new OutfitPagerAdapter(getSupportFragmentManager(), this.fromTagEdit);
        viewPager.setAdapter(adapter);
        this.tabs.setDistributeEvenly(true);
        this.tabs.setViewPager(viewPager);
    }

    /**
     * Opens the search screen, whose result comes back as request 1001.
     */
    @OnClick(R.id.btnOutfitSearch)
    void startSearch() {
        Intent intent = new Intent(this, ProductListSearchActivity.class);
        startActivityForResult(intent, 1001);
    }

    /**
     * Requests page 1 with 30 items for the current criteria. A non-empty page opens the product
     * list whatever fromSearch is. An empty page opens the no-result screen only when fromSearch
     * is true, after a 500 ms wait on the executor and a post back to the main thread. When
     * fromSearch is false, an empty page does nothing.
     */
    private void loadProducts(final boolean fromSearch) {
        SearchRequests.buildSearchRequest(this.searchCriteria, 1, 30).enqueue(new ApiCallback<SearchResponse>(this) {
            @Override
            public void onSuccess(Response<SearchResponse> response) {
                if (response.body().getPageData().size() == 0) {
                    if (fromSearch) {
                        ProductSelectActivity.this.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // If the wait is interrupted, the exception is logged and the
                                    // no-result screen is still shown at once.
                                    Thread.sleep(500L);
                                } catch (InterruptedException e) {
                                    AppLogger.debug(this.toString(), e.getMessage());
                                }

                                // The screen change has to happen on the main thread, so the call
                                // is posted to the main looper and not made from the pool thread.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProductSelectActivity.this.showNoResult();
                                    }
                                });
                            }
                        });
                    }
                } else {
                    openProductSelectList();
                }

            }
        });
    }

    /**
     * Its OK result comes back as request 1002.
     */
    private void showNoResult() {
        Intent intent = new Intent(this, NoSearchResultActivity.class);
        startActivityForResult(intent, 1002);
    }

    private void openProductSelectList() {
        // Sets the cached styles for the criteria's zone to null before the list opens.
        ZoneStyleCache.forZone(this.searchCriteria.getZoneType()).setStyles((List)null);
        Intent intent = new Intent(this, ProductSelectListActivity.class);
        // The list screen gets the criteria key, not the criteria. With EXTRA_SHOW_INVALID_PRODUCT
        // false and EXTRA_FROM_SEARCH_PAGE true, it returns only active, in-stock styles as a
        // result, instead of opening product details.
        intent.putExtra("SEARCH_CRITERIA_KEY", this.criteriaKey);
        intent.putExtra("EXTRA_CATEGORY", (Category) null);
        intent.putExtra("EXTRA_SHOW_INVALID_PRODUCT", false);
        intent.putExtra("EXTRA_FROM_SEARCH_PAGE", true);
        startActivityForResult(intent, 1003);
    }

    /**
     * Chooses which list a tab fragment shows. It is passed to the fragment under PAGE_TYPE_KEY.
     */
    public enum PageType {
        WISH_LIST,
        SHOPPING_CART
    }

    /**
     * Supplies exactly two pages: position 0 is the wish list and position 1 is the cart.
     */
    static class OutfitPagerAdapter extends FragmentStatePagerAdapter {
        boolean fromTagEdit = false;

        OutfitPagerAdapter(FragmentManager fm, boolean fromTagEdit) {
            super(fm);
            this.fromTagEdit = fromTagEdit;
        }

        /**
         * Creates a new fragment on each call. Positions other than 0 and 1 return null, and a
         * getCount of 2 keeps the pager from asking for them.
         */
        @Override
        public Fragment getItem(int position) {
            PageType pageType = null;
            switch(position) {
                case 0:
                    pageType = PageType.WISH_LIST;
                    break;
                case 1:
                    pageType = PageType.SHOPPING_CART;
                    break;
                default:
                    return null;
            }

            return createFragment(pageType);
        }

        /**
         * Titles come from localization keys: LB_CA_WISHLIST for position 0 and LB_CA_CART for
         * position 1. Any other position gets null.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String labelKey = null;
            switch(position) {
                case 0:
                    labelKey = "LB_CA_WISHLIST";
                    break;
                case 1:
                    labelKey = "LB_CA_CART";
                    break;
                default:
                    return null;
            }

            return StringUtils2.getLocalizedString(labelKey);
        }

        /**
         * Each fragment gets its page type and the fromTagEdit flag in its arguments bundle.
         */
        private OutfitProductFragment createFragment(PageType pageType) {
            OutfitProductFragment fragment = new OutfitProductFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("PAGE_TYPE_KEY", pageType);
            bundle.putBoolean("FROM_TAG_EDIT", this.fromTagEdit);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        /**
         * Returning null means the adapter saves none of its per-page fragment state, so
         * restoreState has nothing of its own to bring back.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
