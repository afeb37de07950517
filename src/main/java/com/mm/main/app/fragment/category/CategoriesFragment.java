/*
 * Shows a tabbed category browser whose tab strip lists categories and whose content area holds
 * the product list of the chosen tab. On its first view creation it binds views, reads or creates
 * a search-criteria key from the arguments, and asks CategoryCache for categories, but only when
 * the network is available. setupMenu receives the loaded list, registers one SearchCriteria per
 * category and fills the tab pager. Each tab selection, and a delayed first run 500 ms after
 * setup, puts a ContainerProductListFragment for that category into the content container. The
 * root view is inflated once and reused whenever the view is recreated.
 */
package com.mm.main.app.fragment.category;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.adapter.strorefront.category.CategoryPagerAdapter;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.layout.SlidingTabLayout;
import com.mm.main.app.layout.SlidingTabStrip;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.NoOpStub;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.CustomViewPager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@Deprecated
public class CategoriesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Passed to NoOpStub.log from onViewCreated.
     */
    private static final String logTag = "CategoriesFragment";

    @BindView(R.id.category_back)
    LinearLayout btnBack;
    @BindView(R.id.category_menu)
    SlidingTabLayout menuTab;
    @BindView(R.id.category_menu_viewpager)
    CustomViewPager menuViewPager;
    @BindView(R.id.content_menu_bar)
    SlidingTabLayout contentMenu;
    @BindView(R.id.category_content)
    CustomViewPager contentVp;

    @BindView(R.id.action_search_box)
    ImageView searchLayout;

    /**
     * Cached across onCreateView calls so the bound views and the loaded menu survive when the
     * fragment's view is recreated.
     */
    private View rootView;
    private List<Category> categories = new ArrayList<>();
    /**
     * Kept in the same order as the list handed to setupMenu, because onPageSelected and the
     * delayed first load look up entries by tab position; setupMenu only appends to it.
     */
    private List<SearchCriteria> searchCriteriaList = new ArrayList<>();
    /**
     * Read from the arguments, or generated and written back into them, so every later read of the
     * arguments finds the same key.
     */
    private UUID searchCriteriaKey;
    protected SearchCriteria searchCriteria;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating, binding and loading happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category, container, false);
            setUnbinder(ButterKnife.bind(this, rootView));

            initData();

            loadMenuIfAllowed();
        }

        // A view can have only one parent, and adding one that is still attached throws
        // IllegalStateException, so the cached view is detached before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    /**
     * Must run after ButterKnife.bind, because it sets listeners on the bound views.
     */
    private void initData() {

        if(getArguments() != null) {
            searchCriteriaKey = (UUID)getArguments().getSerializable("SEARCH_CRITERIA_KEY");

            // No key in the arguments: a random one is created and stored so the registry lookup
            // below has a key to use.
            if(searchCriteriaKey == null) {
                searchCriteriaKey = UUID.randomUUID();
                getArguments().putSerializable("SEARCH_CRITERIA_KEY", searchCriteriaKey);
            }

            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey);
        }

        btnBack.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
    }

    /**
     * The isAdded check matters because the cache callback and the delayed runnable can fire after
     * the fragment has been detached, when its child fragment manager can no longer be used.
     */
    private void showCategoryProducts(UUID key, Category category) {
        if(isAdded()) {
            ContainerProductListFragment fragment = ContainerProductListFragment.newInstance(category, false, true, key);
            // replace swaps out whatever product list the container held, so only the selected
            // category's list is shown.
            getChildFragmentManager().beginTransaction().replace(R.id.content_category, fragment,
                    "").commit();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        NoOpStub.log(logTag);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        CodeInjectPluginAgent.onViewClick(v);
        // Only the search box and the back button act here; clicks on other views reach only the
        // two analytics agents above.
        switch (v.getId()) {
            case R.id.action_search_box:
                openSearch();
                break;
            case R.id.category_back:
                getActivity().finish();
                break;
        }
    }

    /**
     * Hands the search box and the current view key to StorefrontNavHelper, which attaches the
     * search action to that view.
     */
    private void openSearch() {
        StorefrontNavHelper.bindFragmentActions(this, null, searchLayout, null,
                null, getViewKey2(), null);
    }

    private void loadCategories() {

        // The arguments 1 and 500 are passed unchanged to CategoryCache; a successful load goes
        // straight to setupMenu.
        CategoryCache.getInstance().loadCategories(new CategoryCache.Callback() {
            @Override
            public void onSuccess(List<Category> result) {
                setupMenu(result);
            }

            @Override
            public void onFailure() {
                if(getContext() != null && categories != null) {
                    categories.size();
                }
            }
        }, 1, 500);

    }

    /**
     * The parameter shadows the categories field, so the page listener and the delayed runnable
     * below index into the loaded list, not the field.
     */
    private void setupMenu(final List<Category> categories) {

        // Each category gets its own criteria set to a single-category CATEGORY search, stored at
        // the same index as its tab.
        for(int i=0; i<categories.size(); i++) {
            Category category = categories.get(i);
            SearchCriteria searchCriteria = new SearchCriteria();
            SearchCriteriaRegistry.getInstance().register(searchCriteria);
            List<Category> list = new ArrayList<>();
            list.add(category);
            searchCriteria.setCategory(list);
            searchCriteria.setSearchType(SearchCriteria.SearchType.CATEGORY);
            searchCriteriaList.add(searchCriteria);
        }

        // The pager adapter gets the fragment-wide searchCriteriaKey, not the per-tab criteria
        // built above.
        CategoryPagerAdapter pagerAdapter = new CategoryPagerAdapter(
                getChildFragmentManager(), getActivity(), categories, searchCriteriaKey);

        menuViewPager.setAdapter(pagerAdapter);
        // Keeps three menu pages on each side of the current one alive.
        menuViewPager.setOffscreenPageLimit(3);
        menuTab.setDistributeEvenly(false);
        SlidingTabStrip.TabColorScheme tabColorScheme = createTabColorizer();
        menuTab.setDefaultTabColorizer(tabColorScheme);
        menuTab.setPaddingItemLeft(25);
        menuTab.setLinePadding(0);
        // Converts 13 dp to a rounded pixel size for the tab titles.
        menuTab.setTitleFontSize(DensityUtils.dipToPxRounded(13.0F));
        menuTab.setViewPager(menuViewPager);
        menuTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Registers the tab's criteria again and passes the returned key to the product
                // list of the category at the same position.
                UUID key = SearchCriteriaRegistry.getInstance().register(searchCriteriaList.get(position));
                showCategoryProducts(key, categories.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Shows the first category's products after 500 ms; an empty category list would make
        // get(0) throw IndexOutOfBoundsException.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                UUID key = SearchCriteriaRegistry.getInstance().register(searchCriteriaList.get(0));
                showCategoryProducts(key, categories.get(0));
            }
        }, 500L);
    }

    private SlidingTabStrip.TabColorScheme createTabColorizer() {
        return new SlidingTabStrip.TabColorScheme(
                new int[]{-65536},
                ContextCompat.getColor(MyApplication.appContext, R.color.color_999999),
                new int[]{-65536});
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * When no network is available nothing is requested, and this class never retries, so the menu
     * stays empty.
     */
    protected void loadMenuIfAllowed() {
        if(NetworkUtils.isNetworkAvailable()) {
            loadCategories();
        }
    }

    /**
     * Builds a View track for the BrowseByCategory location, with the user key as parameters and
     * the user name as display name, each an empty string when missing.
     */
    @Override
    public Track getTrack() {
        // String.format with "%s" turns the key into its string form.
        String UserKey = UserSession.getInstance().getUserKey() != null ? String.format("%s", UserSession.getInstance().getUserKey()) : "";
        String UserName = UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getUserName() != null ? String.format("%s", UserSession.getInstance().getUser().getUserName()) : "";

        return new Track(AnalyticsApi.Type.View)
                .setViewType("Product")
                .setViewRef("")
                .setViewLocation("BrowseByCategory")
                .setViewParameters(UserKey)
                .setViewDisplayName(UserName)
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("");
    }

    /**
     * Stores the key that openSearch later passes to StorefrontNavHelper.
     */
    @Override
    public void onViewKeySet(String viewKey) {
        setViewKey2(viewKey);
    }
}
