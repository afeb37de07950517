/*
 * Shows a three-level category browser: a horizontal main menu, a vertical secondary list and a
 * three-column grid of child categories. loadCategories fills the main menu with top-level
 * categories that have children. The adapters receive this fragment as their
 * CategoryActionListener: onCategoryClick fills the secondary list, onCategoryRemove fills the
 * grid and registers a search-criteria key for each grid entry, and onCategoryMove opens a product
 * list through UrlRouter using one of those keys. The root view is inflated once and reused, and
 * the search hint is refreshed on every resume.
 */
package com.mm.main.app.fragment.category;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.adapter.strorefront.category.CategoryMainMenuAdapter;
import com.mm.main.app.adapter.strorefront.category.CategorySecondaryMenuAdapter;
import com.mm.main.app.adapter.strorefront.product.CategoryListAdapter;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.decoration.DividerDecoration;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.manager.CategoryCache;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.manager.ZoneStyleCache;
import com.mm.main.app.record.SearchHistory;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StorefrontNavHelper;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.HorizontalCenterRecyclerView;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CategoryFragment extends BaseFragment implements CategoryActionListener {

    @BindView(R.id.category_main_menu)
    HorizontalCenterRecyclerView mainMenuRv;
    @BindView(R.id.category_secondary_menu)
    RecyclerView secondaryMenuRv;
    @BindView(R.id.category_child_menu)
    RecyclerView childMenuRv;
    @BindView(R.id.category_search_layout)
    RelativeLayout btnSearch;
    @BindView(R.id.category_search)
    TextView searchTipTv;

    private CategoryMainMenuAdapter mainMenuAdapter;
    private CategorySecondaryMenuAdapter secondaryMenuAdapter;
    private CategoryListAdapter childMenuAdapter;

    private View rootView;
    /**
     * Criteria keys in the same order as the grid's list, header category first; onCategoryMove
     * reads from it.
     */
    private List<UUID> criteriaIds = new ArrayList<>();
    /**
     * Makes the first onCategoryClick skip centering the main menu; every later click centers the
     * clicked item.
     */
    private boolean firstLoad = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflating, binding and the category request happen only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_category2, container, false);
            setUnbinder(ButterKnife.bind(this, rootView));

            initRecyclerViews();

            loadCategories();
        }

        // The cached view is detached from any old parent, since a view can be attached to only
        // one parent at a time.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onViewKeySet(String viewKey2) {
        setViewKey2(viewKey2);
    }

    @Override
    public Track getTrack() {
        return new Track();
    }

    /**
     * Must finish before loadCategories, because its callbacks call setCategories on the adapters
     * created here.
     */
    private void initRecyclerViews() {

        LinearLayoutManager manager1 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        mainMenuRv.setLayoutManager(manager1);
        mainMenuAdapter = new CategoryMainMenuAdapter(getActivity(), this);
        mainMenuRv.setAdapter(mainMenuAdapter);

        LinearLayoutManager manager2 = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        secondaryMenuRv.setLayoutManager(manager2);
        secondaryMenuRv.addItemDecoration(new DividerDecoration(getActivity()));
        secondaryMenuAdapter = new CategorySecondaryMenuAdapter(getActivity(), this);
        secondaryMenuRv.setAdapter(secondaryMenuAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(MyApplication.appContext, 3);
        // 第一项占满整行
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 takes all 3 spans and every other position takes 1, so the children
                // follow in rows of three.
                return position == 0 ? 3 : 1;
            }
        });
        childMenuRv.setLayoutManager(layoutManager);
        childMenuRv.setClipToPadding(false);
        childMenuRv.setClipChildren(false);
        // 2 dp converted to pixels; the last margin argument is five times that, 10 dp.
        int spacing = DensityUtils.dipToPx(2.0F);
        childMenuRv.addItemDecoration(new MarginDecoration(spacing, spacing, spacing, 5 * spacing));
        childMenuAdapter = new CategoryListAdapter(getActivity(), this);
        childMenuRv.setAdapter(childMenuAdapter);

        initSearchBox();
    }

    /**
     * Leaves out top-level categories whose child list is null or empty.
     */
    private void showMainCategories(List<Category> categories) {
        List<Category> results = new ArrayList<>();

        for(Category category : categories) {
            if(category.getCategoryList() != null && category.getCategoryList().size() > 0) {
                results.add(category);
            }
        }

        mainMenuAdapter.setCategories(results);
    }

    /**
     * Only children with isShow equal to 1 appear in the secondary list; any other value hides
     * them.
     */
    private void showSecondaryCategories(Category category) {
        List<Category> categories1 = category.getCategoryList();
        List<Category> categories = new ArrayList<>();

        for (Category category1 : categories1) {
            if(category1.getIsShow() == 1) {
                categories.add(category1);
            }
        }

        secondaryMenuAdapter.setCategories(categories);
    }

    /**
     * Example: a parent with children A (isShow 1), B (isShow 0) and C (isShow 1) gives the grid
     * list [parent, A, C].
     */
    private void showChildCategories(Category category) {
        List<Category> results = new ArrayList<>();
        List<Category> categories1 = category.getCategoryList();
        for (Category category1 : categories1) {
            if(category1.getIsShow() == 1) {
                results.add(category1);
            }
        }

        // The parent goes in front after filtering, so it becomes the full-width first grid item.
        results.add(0, category);
        childMenuAdapter.setCategories(results);

        buildCriteriaIds(results);
    }

    /**
     * Called each time the grid list changes; it clears the old keys and registers a fresh
     * single-category criteria for every entry, in list order.
     */
    private void buildCriteriaIds(List<Category> categories) {

        criteriaIds.clear();

        for(int i=0; i<categories.size(); i++) {
            Category category = categories.get(i);
            SearchCriteria searchCriteria = new SearchCriteria();
            List<Category> list = new ArrayList<>();
            list.add(category);
            searchCriteria.setCategory(list);
            searchCriteria.setSearchType(SearchCriteria.SearchType.CATEGORY);
            UUID key = SearchCriteriaRegistry.getInstance().register(searchCriteria);
            criteriaIds.add(key);
        }
    }

    /**
     * Wired to the back view by CategoryFragment_ViewBinding.
     */
    @OnClick
    public void onBackClick(View v) {
        getActivity().finish();
    }

    private void initSearchBox() {
        StorefrontNavHelper.bindFragmentActions(this, null, btnSearch,
                null, null, getViewKey2(), null);
    }

    /**
     * A null or empty result is ignored and a failure does nothing, so the menus then stay empty.
     */
    private void loadCategories() {

        CategoryCache.getInstance().loadCategories(new CategoryCache.Callback() {
            @Override
            public void onSuccess(List<Category> result) {
                if(result != null && result.size() > 0) {
                    showMainCategories(result);
                }
            }

            @Override
            public void onFailure() {}
        }, 1, 500);
    }

    /**
     * Fills the secondary list with the clicked category's visible children.
     */
    @Override
    public void onCategoryClick(int position, Category category) {
        showSecondaryCategories(category);
        if(!firstLoad) {
            mainMenuRv.centerItem(position);
        }
        firstLoad = false;
    }

    @Override
    public void onCategoryRemove(int position, Category category) {
        showChildCategories(category);
    }

    /**
     * Clears the cached zone styles before opening the product list.
     */
    @Override
    public void onCategoryMove(int position, Category category) {
        ZoneStyleCache.getInstance().setStyles(null);
        // Reads the key one slot before position, so position must be between 1 and
        // criteriaIds.size(), or get throws IndexOutOfBoundsException.
        UUID key = criteriaIds.get(position - 1);
        Bundle args1 = new Bundle();
        args1.putSerializable("EXTRA_CATEGORY", category);
        args1.putBoolean("EXTRA_FROM_SEARCH_PAGE", false);
        args1.putBoolean("EXTRA_FROM_CATEGORY", true);
        args1.putSerializable("SEARCH_CRITERIA_KEY", key);
        args1.putBoolean(ContainerProductListFragment.JUST_FOR_PLP_KEY, true);
        args1.putBoolean(ContainerProductListFragment.FROM_NAVIGATOR_KEY, false);
        UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/l", args1);
    }

    /**
     * Uses the value from SearchHistory.getSessionId when it is not empty, otherwise the hotword,
     * otherwise the localized default search hint.
     */
    private void updateSearchTip() {
        String hotword = SearchHistory.getInstance().getSessionId();
        if(!TextUtils.isEmpty(hotword)) {
            searchTipTv.setText(hotword);
        } else {
            hotword = SearchHistory.getInstance().getHotword();
            if(!TextUtils.isEmpty(hotword)) {
                searchTipTv.setText(hotword);
            } else {
                searchTipTv.setText(StringUtils2.getLocalizedString("LB_HOME_PAGE_SEARCH_HINT"));
            }
        }
    }

    /**
     * Refreshes the search hint every time the fragment comes back to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        updateSearchTip();
    }
}
