/*
 * Right-side filter drawer for a product search. It gathers aggregation lists, either passed in or
 * fetched by a fresh search, turns each into a FilterGroup row for FilterAdapter, and on Submit
 * writes the picks into a cloned SearchCriteria registered under a key. The brand, merchant, badge
 * and colour loader callbacks insert their group and reset the adapter's items, while categories
 * fill the group added up front. Picks arrive through onFilterChanged from the rows and
 * onFilterSelected from the category, brand and merchant sub-dialogs, live in the selected lists,
 * and are copied to the applied lists on Submit. A cancel or sub-dialog dismissal sets
 * pendingRefresh, so the next show restores the applied state; any group left empty falls back to
 * the original criteria.
 */
package com.mm.main.app.fragment.filter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.core.uikit.tracking.FragmentParams;
import com.mm.core.uikit.tracking.PageTrackRouter;
import com.mm.core.uikit.tracking.UITrackHelper;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.decoration.PaddedDividerDecoration;
import com.mm.main.app.manager.SearchCriteriaRegistry;
import com.mm.main.app.schema.Aggregations;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.main.app.schema.response.SearchResponse;
import com.mm.main.app.service.SearchRequests;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.CacheManager;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import retrofit2.Response;

/**
 * Acts as the rows' change listener, the loader's callback and the sub-dialogs' selection and
 * dismiss listener, so every pick and every loaded list ends up in the fields below.
 */
public class FilterDialogFragment extends BaseDialogFragment
        implements FilterAdapter.FilterChangeListener
        , FilterDataLoader.Callback, DialogDismissListener, FilterSelectionListener {

    @BindView(R.id.filter_rlv)
    RecyclerView recyclerView;

    @BindView(R.id.filter_operation_submit)
    TextView btnSubmit;

    /**
     * Working copy cloned from the registry. Submit writes it back with updateCriteria, and show
     * replaces it with a fresh clone once the view exists.
     */
    protected SearchCriteria searchCriteria;

    /**
     * Created in loadAggregations; each load answers through one of the on...Loaded callbacks
     * below.
     */
    private FilterDataLoader aggregationBinder;
    private FilterAdapter adapter;

    /**
     * Rows in display order. PRICE and CATEGORY go in first, and later groups are inserted at
     * their type's ordinal.
     */
    private List<FilterGroup> filterItems = new ArrayList<>();

    /**
     * Picks made in the drawer and not yet submitted. onFilterChanged replaces one list wholesale,
     * and Reset clears all five.
     */
    private List<Category> selectedCategories = new ArrayList<>();
    private List<Brand> selectedBrands = new ArrayList<>();
    private List<Merchant> selectedMerchants = new ArrayList<>();
    private List<Badge> selectedBadges = new ArrayList<>();
    private List<Color> selectedColors = new ArrayList<>();

    /**
     * Picks as of the last Submit; refreshAppliedFilters copies them back into the selected lists.
     */
    private List<Category> appliedCategories= new ArrayList<>();
    private List<Brand> appliedBrands= new ArrayList<>();
    private List<Merchant> appliedMerchants= new ArrayList<>();
    private List<Badge> appliedBadges= new ArrayList<>();
    private List<Color> appliedColors= new ArrayList<>();

    /**
     * -1 means no gender picked. onCommitClick treats 0 as the male list and 1 as the female list.
     */
    private int gender = -1;
    /** The gender at the last submit. */
    private int appliedGender = -1;

    /**
     * Set when the drawer closes without a Submit, or when Submit swapped a reversed price range;
     * the next show then calls refreshAppliedFilters.
     */
    private boolean pendingRefresh = false;
    /**
     * Count of active conditions, rebuilt on each Submit and handed to the selection listener.
     */
    private int selectedCount = 0;
    private String keyWord;
    /**
     * Text of the price bounds, null when a bound is absent.
     */
    private String minPriceText;
    private String maxPriceText;


    /**
     * Created on first use and kept, so later opens reuse them with the current picks.
     */
    private FilterCategoryDialogFragment categoryDialog;
    private FilterBrandDialogFragment brandDialog;
    private FilterMerchantDialogFragment merchantDialog;

    /**
     * Filled by GenderCategoryMatcher(false) and (true) respectively. They are never cleared, so
     * entries from every category load accumulate here.
     */
    private List<Category> maleCategories = new ArrayList<>();
    private List<Category> femaleCategories = new ArrayList<>();

    private Aggregations aggregations;
    private ListFilters.Matcher<Category> categoryFilter;

    /**
     * Null args leave the arguments unset, and restoreArguments then reads nothing.
     */
    public static FilterDialogFragment newInstance(Bundle args) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_filter;
    }

    //========================= LifeCycle =========================
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the static page params for tracking; onDestroy undoes this by binding null.
        UITrackHelper.getInstance().bindFragmentPageTrack(pageParams, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UITrackHelper.getInstance().trackPage(pageParams);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UITrackHelper.getInstance().bindFragmentPageTrack(null, this);
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        Window win = dialog.getWindow();
        if (win == null) {
            return;
        }
        WindowManager.LayoutParams params = win.getAttributes();
        win.setGravity(Gravity.RIGHT);
        // Example: a 1080 px wide screen gives 1080 * 6 / 7 = 925 px, since the integer division
        // truncates.
        params.width = DensityUtils.getScreenWidth() * 6 / 7;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.75f;
        win.setAttributes(params);
    }

    @Override
    public void onViewInflated(View view) {
        // Must run before loadAggregations, which reads aggregations, searchCriteria and keyWord.
        restoreArguments();
        adapter = new FilterAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new PaddedDividerDecoration(getActivity()));

        loadAggregations();
    }

    /**
     * Registry keys for the working and the original criteria, passed in as arguments or created
     * on registration below.
     */
    private UUID searchCriteriaKey;
    private UUID originalCriteriaKey;
    private SearchCriteria originalCriteria;

    private void restoreArguments() {

        if (getArguments() != null) {
            keyWord = getArguments().getString("keyWord");
            searchCriteriaKey = (UUID) getArguments().getSerializable("SEARCH_CRITERIA_KEY");
            // An existing entry is cloned, so drawer edits stay off the list's criteria until
            // Submit. Otherwise a blank one is registered, so later lookups by key succeed.
            if (SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey) != null) {
                this.searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey).getClonedInstance();
            } else {
                this.searchCriteria = new SearchCriteria();
                searchCriteriaKey = SearchCriteriaRegistry.getInstance().register(this.searchCriteria);
            }

            // original criteria
            originalCriteriaKey = (UUID) getArguments().getSerializable("ORIGINAL_CRITERIA_KEY");
            // Kept without cloning. Its values are what Submit restores for any group left empty.
            this.originalCriteria = SearchCriteriaRegistry.getInstance().getCriteria(originalCriteriaKey);
            if (this.originalCriteria == null) {
                this.originalCriteria = new SearchCriteria();
                originalCriteriaKey = SearchCriteriaRegistry.getInstance().register(this.originalCriteria);
            }

            // When present, no search request is made.
            aggregations = (Aggregations) getArguments().getSerializable("style");
        }
    }

    private void loadAggregations() {
        aggregationBinder = new FilterDataLoader(getActivity(), this);

        if (aggregations == null) {
            // Runs a search with the working criteria and takes the aggregations from the response
            // body; a null body adds no groups.
            SearchRequests.buildSearchRequest(searchCriteria, 1, 100).enqueue(new ApiCallback<SearchResponse>(getActivity()) {
                @Override
                public void onSuccess(Response<SearchResponse> response) {
                    if (response.body() != null) {
                        applyAggregations(response.body().getAggregations());
                    }
                }

                // Only the base handling runs; no groups are added, so the drawer stays empty.
                @Override
                public void onThrowable(@NonNull Throwable ex) {
                    super.onThrowable(ex);
                }
            });
        } else {
            applyAggregations(aggregations);
        }
    }


    /**
     * Puts PRICE at index 0 and CATEGORY at index 1, which is the index onCategoriesLoaded removes
     * when no gender categories exist.
     */
    private void addDefaultFilters() {
        // PRICE at first
        filterItems.add(new FilterGroup(FilterGroup.FilterType.PRICE, null));
        // then CATEGORY
        filterItems.add(new FilterGroup(FilterGroup.FilterType.CATEGORY, null));
    }


    private void applyAggregations(Aggregations aggregations) {

        this.aggregations = aggregations;
        // Called once per aggregation set. Each loader call below answers through its own
        // callback, and an absent array adds no group.
        addDefaultFilters();

        if (aggregations.getCategoryArray() != null) {
            // -1 asks for categories with no gender filter.
            aggregationBinder.loadCategories(aggregations.getCategoryArray(), -1, keyWord);
        }

        if (aggregations.getBrandArray() != null) {
            aggregationBinder.loadBrands(aggregations.getBrandArray());
        }

        if (aggregations.getMerchantArray() != null) {
            aggregationBinder.loadMerchants(aggregations.getMerchantArray());
        }

        if (aggregations.getBadgeArray() != null) {
            aggregationBinder.loadBadges(aggregations.getBadgeArray());
        }

        if (aggregations.getColorArray() != null) {
            aggregationBinder.loadColors(aggregations.getColorArray());
        }
    }

    /**
     * Sets items only on the first CATEGORY group. The raw List carries the two-part payload built
     * in onCategoriesLoaded.
     */
    private void updateCategoryItem(List<FilterGroup> filterItems, List items) {
        for (FilterGroup filterItem : filterItems) {
            if (filterItem.getType() == FilterGroup.FilterType.CATEGORY) {
                filterItem.setItems(items);
                break;
            }
        }
    }

    @Override
    public void onCategoriesLoaded(List<Category> categories) {
        SparseArray<Category> categorieSparseArray = new SparseArray<>();
        List<Category> categoriesTemp = new ArrayList<>();
        Category categoryLoaded = null;



        // 创建快速查询索引的原始分类
        for (Category category : categories) {
            // Indexes every child category by id, so the loop below can pick them in the
            // aggregation's order.
            for (Category tmp : category.getCategoryList()) {
                categorieSparseArray.put(tmp.getCategoryId(), tmp);
            }
        }

        // 从原始分类中抽取最终要显示的分类列表
        // 同时从最终的分类列表中提取出男生和女生特有的分类
        for (Integer cateId : aggregations.getCategoryArray()) {
            // Ids in the aggregation with no loaded category are skipped.
            categoryLoaded = categorieSparseArray.get(cateId);

            // 过滤掉不需要显示的分类
            if (categoryLoaded == null) {
                continue;
            }

            // A new matcher is made on each pass: false fills the male list, true the female list.
            // The contains checks stop an equal entry from being added twice across loads.
            categoryFilter = new ListFilters.GenderCategoryMatcher(false);
            if (categoryFilter.matches(categoryLoaded) && !maleCategories.contains(categoryLoaded)) {
                maleCategories.add(categoryLoaded);
            }

            categoryFilter = new ListFilters.GenderCategoryMatcher(true);
            if (categoryFilter.matches(categoryLoaded) && !femaleCategories.contains(categoryLoaded)) {
                femaleCategories.add(categoryLoaded);
            }


            categoriesTemp.add(categoryLoaded);
        }

        // 此处准备sex数据
        List<String> sexCate = new ArrayList<>();
        if (maleCategories.size() > 0) {
            sexCate.add(StringUtils2.getLocalizedString("LB_CA_CAT_F"));
        }

        if (femaleCategories.size() > 0) {
            sexCate.add(StringUtils2.getLocalizedString("LB_CA_CAT_M"));
        }

        // 如果即没有男性分类，也没有女性分类，则移除此菜单
        if (sexCate.size() <= 0) {
            // Index 1 is the CATEGORY group from addDefaultFilters.
            filterItems.remove(1);
        } else {
            // Payload the category row expects: element 0 holds the gender labels, element 1 the
            // category entries.
            List categoryMultiType = new ArrayList();
            categoryMultiType.add(sexCate); // first

            // prepare category
            int count = categoriesTemp.size();
            // Example: 35 categories give the first 20 plus an entry with id -200 and the
            // LB_CA_ALL label, 21 in all. Exactly 20 categories get no extra entry.
            List<Category> categories2 = new ArrayList<>(categoriesTemp.subList(0, Math.min(count, 20)));

            // 超过20个时追加查看全部的按钮
            if (count > 20 && categories2.size() == 20) {
                categories2.add(new Category(-200,
                        StringUtils2.getLocalizedString("LB_CA_ALL")));
            }

            categoryMultiType.add(categories2); // second

            // 局部刷新
            boolean requiredRefreshItem = true;

            // If the category row is on screen, its two inner adapters get the new lists directly,
            // without rebinding the row.
            for (int i = 0; i < recyclerView.getLayoutManager().getChildCount(); i++) {
                View child = recyclerView.getLayoutManager().getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                if (holder instanceof FilterAdapter.CategoryViewHolder) {
                    FilterAdapter.CategoryViewHolder categoryHolder = (FilterAdapter.CategoryViewHolder) holder;
                    updateCategoryItem(filterItems, categoryMultiType);
                    categoryHolder.sexAdapter.setItems((List) sexCate);
                    categoryHolder.categoryAdapter.setItems((List) categories2);
                    requiredRefreshItem = false;
                    break;
                }
            }

            // Off screen, only the data changes; the row shows it when it is next bound.
            if (requiredRefreshItem) {
                updateCategoryItem(filterItems, categoryMultiType);
            }
        }

    }

    /**
     * Sorting and caching run off the main thread. The caller passes a copy, so the loader's list
     * is not reordered.
     */
    public void saveBrands(List<Brand> list) {

        // 在子线程中排序并缓存品牌列表
        Thread thread = new Thread(() -> {

            // 先对列表排序
            Collections.sort(list, new BrandNameComparator());

            CacheManager.getInstance(MyApplication.appContext)
                    .save(list, "FILTER_BRANDS");
        });

        thread.start();
    }

    @Override
    public void onBrandsLoaded(List<Brand> brands) {
        int count = brands.size();
        // Same cap as categories: at most 20 entries, plus the id -200 entry when more exist.
        List<Brand> brands2 = new ArrayList<>(brands.subList(0, Math.min(count, 20)));
        // 超过20个时追加查看全部的按钮
        if (brands.size() > 20
                && brands2.size() == 20) {
            brands2.add(new Brand(-200,
                    StringUtils2.getLocalizedString("LB_CA_ALL")));
        }

        if (brands2.size() > 0) {
            // Inserted at the BRAND ordinal, or at the end when fewer rows exist yet. No group is
            // added when there are no brands.
            filterItems.add(Math.min(filterItems.size(), FilterGroup.FilterType.BRAND.ordinal()),
                    new FilterGroup(FilterGroup.FilterType.BRAND, brands2));
            adapter.setItems(filterItems);

            // The full list is cached, not the capped one.
            saveBrands(new ArrayList<Brand>(brands));
        }
    }

    @Override
    public void onMerchantsLoaded(List<Merchant> merchants) {
        int count = merchants.size();
        // Capped at 20 entries plus the id -200 entry, as with brands.
        List<Merchant> filterMerchants = new ArrayList<>(merchants.subList(0, Math.min(count, 20)));
        if (merchants.size() > 20
                && filterMerchants.size() == 20) {
            filterMerchants.add(new Merchant(-200,
                    StringUtils2.getLocalizedString("LB_CA_ALL")));
        }

        if (filterMerchants.size() > 0) {
            filterItems.add(Math.min(filterItems.size(), FilterGroup.FilterType.MERCHANT.ordinal()),
                    new FilterGroup(FilterGroup.FilterType.MERCHANT, filterMerchants));
            adapter.setItems(filterItems);
        }
    }

    @Override
    public void onBadgesLoaded(List<Badge> badges) {
        // Mutates the loader's list by putting two pseudo-badges at the front, ids -2 and -1.
        // onCommitClick maps these to setIsCrossBorder and setIssale rather than badge ids.
        // Because of them, this group is added even when no real badges came back.
        badges.add(0, new Badge(-2, StringUtils2.getLocalizedString("LB_CA_OMS_OVERSEAS")));
        badges.add(1, new Badge(-1, StringUtils2.getLocalizedString("LB_CA_DISCOUNT")));
        filterItems.add(Math.min(filterItems.size(), FilterGroup.FilterType.LABEL.ordinal()),
                new FilterGroup(FilterGroup.FilterType.LABEL, badges));
        adapter.setItems(filterItems);
    }

    @Override
    public void onColorsLoaded(List<Color> colors) {
        // An empty colour list adds no group.
        if (colors.size() > 0) {
            List<Color> tmp = new ArrayList<>();
            List<Color> others = new ArrayList<>();
            // colors 12, 11 and 2 go first, in that order
            for (Color color : colors) {
                 if (color.getColorId() == 12) {
                    // The indexes below depend on which preferred colors have been seen.
                    // Input [2, 12, 11] gives [12, 11, 2].
                    tmp.add(0, color);
                } else if (color.getColorId() == 11) {
                    tmp.add(!tmp.isEmpty() && tmp.get(0).getColorId() == 12 ? 1 : 0, color);
                } else if (color.getColorId() == 2) {
                    // Colour 2 goes after whichever of 12 and 11 are already present, capped at
                    // index 2. Example: [11, 2, 12] gives [11], then [11, 2], then [12, 11, 2].
                    tmp.add(Math.min(tmp.size(), 2), color);
                } else { // others
                     others.add(color);
                 }
            }

            tmp.addAll(others);
            filterItems.add(Math.min(filterItems.size(), FilterGroup.FilterType.COLOR.ordinal()),
                    new FilterGroup(FilterGroup.FilterType.COLOR, tmp));
            adapter.setItems(filterItems);
        }

    }

    //========================= Gender Filter =========================
    @Override
    public void onGenderFilterChanged(int gender, List categories) {
        // Stored before the reload. The result returns through onCategoriesLoaded, which rebuilds
        // the category row for this gender.
        this.gender = gender;

        if (aggregations != null && aggregations.getCategoryArray() != null) {
            // 按性别重新加载分类
            aggregationBinder.loadCategories(aggregations.getCategoryArray(), this.gender, keyWord);
        }
    }


    @Override
    public void onFilterCleared(FilterGroup.FilterType filterType) {
        // Called for every type, but only CATEGORY, BRAND and MERCHANT open a sub-dialog.
        BrandPickClickListener.onOpen(getActivity());
        switch (filterType) {
            case CATEGORY:
                showCategoryDialog();
                break;

            case BRAND:
                showBrandDialog();
                break;

            case MERCHANT:
                showMerchantDialog();
                break;
        }
    }

    @Override
    public void onFilterChanged(FilterGroup.FilterType filterType, List items) {
        // The list for the type is emptied and refilled with items; PRICE and any other type
        // return with nothing changed.
        List selectedItems = null;
        switch (filterType) {
            case CATEGORY:
                this.selectedCategories.clear();
                selectedItems = this.selectedCategories;
                break;
            case BRAND:
                this.selectedBrands.clear();
                selectedItems = this.selectedBrands;
                break;
            case MERCHANT:
                this.selectedMerchants.clear();
                selectedItems = this.selectedMerchants;
                break;
            case LABEL:
                this.selectedBadges.clear();
                selectedItems = this.selectedBadges;
                break;
            case COLOR:
                this.selectedColors.clear();
                selectedItems = this.selectedColors;
                break;
            default:
                return;
        }
        selectedItems.addAll(items);
    }

    private void showCategoryDialog() {

        // The first open passes its state in arguments, with markWrapper only when there are
        // picks. Later opens push the current picks and gender to the cached dialog.
        if (categoryDialog == null) {
            Bundle args = new Bundle();

            if (!selectedCategories.isEmpty()) {
                args.putSerializable("markWrapper", new ListWrapper<>(selectedCategories));
            }
            // aggregations must already be set here, since its category array is copied.
            args.putIntegerArrayList("categories", new ArrayList<>(aggregations.getCategoryArray()));
            args.putInt("gender", gender);
            args.putString("keyWord", keyWord);
            categoryDialog = FilterCategoryDialogFragment.newInstance(args);
            categoryDialog.setSelectionListener(this);
            categoryDialog.setCancelListener(this);
        } else {
            categoryDialog.setCategories(selectedCategories, gender);
        }
        DialogFragment df = categoryDialog;
        FragmentManager fm = getChildFragmentManager();
        // Shown as a child of this fragment, then reported to the GrowingIO agent when its class
        // check passes.
        df.show(fm, "categoryDialogFragment");
        if (VdsAgent.isRightClass("com/mm/main/app/fragment/filter/FilterCategoryDialogFragment", "show", "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V", "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment(df, fm, "categoryDialogFragment");
        }
    }

    private void showBrandDialog() {
        // Built the same way as the category dialog, with the brand ids from the aggregations.
        if (brandDialog == null) {

            Bundle args = new Bundle();
            if (!selectedBrands.isEmpty()) {
                args.putSerializable("markWrapper", new ListWrapper<>(selectedBrands));
            }

            args.putIntegerArrayList("brands", new ArrayList<>(aggregations.getBrandArray()));

            brandDialog = FilterBrandDialogFragment.newInstance(args);
            brandDialog.setSelectionListener(this);
            brandDialog.setCancelListener(this);

        } else {
            brandDialog.setSelectedBrands(selectedBrands);
        }

        DialogFragment df = brandDialog;
        FragmentManager fm = getChildFragmentManager();
        df.show(fm, "brandDialogFragment");
        if (VdsAgent.isRightClass("com/mm/main/app/fragment/filter/FilterBrandDialogFragment", "show", "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V", "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment(df, fm, "brandDialogFragment");
        }
    }

    private void showMerchantDialog() {

        // Built the same way as the category dialog, with the merchant ids from the aggregations.
        if (merchantDialog == null) {

            Bundle args = new Bundle();

            if (!selectedMerchants.isEmpty()) {
                args.putSerializable("markWrapper", new ListWrapper<>(selectedMerchants));
            }

            args.putIntegerArrayList("merchants", new ArrayList<>(aggregations.getMerchantArray()));

            merchantDialog = FilterMerchantDialogFragment.newInstance(args);
            merchantDialog.setSelectionListener(this);
            merchantDialog.setCancelListener(this);

        } else {
            merchantDialog.showMerchants(selectedMerchants);
        }

        DialogFragment df = merchantDialog;
        FragmentManager fm = getChildFragmentManager();
        df.show(fm, "merchantDialogFragment");
        if (VdsAgent.isRightClass("com/mm/main/app/fragment/filter/FilterMerchantDialogFragment", "show", "(Landroid/support/v4/app/FragmentManager;Ljava/lang/String;)V", "android/support/v4/app/DialogFragment")) {
            VdsAgent.showDialogFragment(df, fm, "merchantDialogFragment");
        }
    }


    @Override
    public void onFilterSelected(FilterGroup.FilterType filterType, List items) {
        // Leaves the selected lists untouched; only the adapter's marks are updated.
        List<FilterGroup> selectedGroups = new ArrayList<>();
        // The other pick rows keep the drawer's picks, as a row not bound since a restore may still
        // show other picks. The dialog's own group is added below.
        if (filterType != FilterGroup.FilterType.CATEGORY) {
            selectedGroups.add(new FilterGroup(FilterGroup.FilterType.CATEGORY, new ArrayList<>(selectedCategories)));
        }
        if (filterType != FilterGroup.FilterType.BRAND) {
            selectedGroups.add(new FilterGroup(FilterGroup.FilterType.BRAND, new ArrayList<>(selectedBrands)));
        }
        if (filterType != FilterGroup.FilterType.MERCHANT) {
            selectedGroups.add(new FilterGroup(FilterGroup.FilterType.MERCHANT, new ArrayList<>(selectedMerchants)));
        }
        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.LABEL, new ArrayList<>(selectedBadges)));
        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.COLOR, new ArrayList<>(selectedColors)));
        // Any type other than the three sub-dialog types builds the list but sends nothing.
        switch (filterType) {
            case CATEGORY:
                selectedGroups.add(new FilterGroup(FilterGroup.FilterType.CATEGORY, items));
                adapter.setSelectedItems(selectedGroups);
                break;

            case BRAND:
                selectedGroups.add(new FilterGroup(FilterGroup.FilterType.BRAND, items));
                adapter.setSelectedItems(selectedGroups);
                break;

            case MERCHANT:
                selectedGroups.add(new FilterGroup(FilterGroup.FilterType.MERCHANT, items));
                adapter.setSelectedItems(selectedGroups);
                break;
        }
    }

    @OnClick(R.id.filter_operation_reset)
    void onResetClick(View view) {
        // Null clears every row's marks in the adapter.
        adapter.setSelectedItems(null);
        selectedCategories.clear();
        selectedBrands.clear();
        selectedMerchants.clear();
        selectedBadges.clear();
        selectedColors.clear();
        // The gender grid's row and the price row may be off screen, and so not cleared before a
        // Submit.
        gender = -1;
        minPriceText = null;
        maxPriceText = null;
        // Clears the working criteria's range too, so Submit does not re-count it when the price
        // row is off screen.
        searchCriteria.setPricefrom(null);
        searchCriteria.setPriceTo(null);
    }

    @OnClick(R.id.filter_operation_submit)
    void onCommitClick(View view) {
        // Both are reset on each Submit; readPriceInput may set pendingRefresh again and adds to
        // the count.
        pendingRefresh = false;
        selectedCount = 0;

        // Must run first: it sets the price in searchCriteria and adds its bounds to
        // selectedCount.
        readPriceInput();

        // Precedence is explicit picks, then every category of the picked gender, then the
        // original criteria. Example: no picks and gender 1 with 8 female categories sends those 8
        // and counts 8.
        if (!selectedCategories.isEmpty()) {
            searchCriteria.setCategory(selectedCategories);
            selectedCount += selectedCategories.size();
        } else if (gender == 0 && !maleCategories.isEmpty()) {
            searchCriteria.setCategory(maleCategories);
            selectedCount += maleCategories.size();
        } else if (gender == 1 && !femaleCategories.isEmpty()) {
            searchCriteria.setCategory(femaleCategories);
            selectedCount += femaleCategories.size();
        } else {
            searchCriteria.setCategory(originalCriteria.getCategoryid());
        }

        // Only explicit picks become applied categories; a gender-only choice is kept in
        // appliedGender.
        appliedCategories.clear();
        appliedCategories.addAll(selectedCategories);
        appliedGender = gender;

        if (!selectedBrands.isEmpty()) {
            searchCriteria.setBrandid(selectedBrands);
            selectedCount += selectedBrands.size();
        } else {
            searchCriteria.setBrandid(originalCriteria.getBrandid());
        }


        appliedBrands.clear();
        appliedBrands.addAll(selectedBrands);

        if (!selectedMerchants.isEmpty()) {
            searchCriteria.setMerchantid(selectedMerchants);
            selectedCount += selectedMerchants.size();
        } else {
            searchCriteria.setMerchantid(originalCriteria.getMerchantid());
        }

        appliedMerchants.clear();
        appliedMerchants.addAll(selectedMerchants);

        // Example: the discount pseudo-badge plus one real badge gives issale 1, cross-border from
        // the original criteria, badgeid holding the real badge, and a count of 2.
        if (!selectedBadges.isEmpty()) {
            if (selectedBadges.contains(new Badge(-1, ""))) { // for sale
                searchCriteria.setIssale(1);
                selectedCount += 1;
            } else {
                searchCriteria.setIssale(originalCriteria.getIssale());
            }

            if (selectedBadges.contains(new Badge(-2, ""))) { //oversea product
                searchCriteria.setIsCrossBorder(1);
                selectedCount += 1;
            } else {
                searchCriteria.setIsCrossBorder(originalCriteria.getIsCrossBorder());
            }

            List<Badge> badges = new ArrayList<>();
            for (Badge selectedBadge : selectedBadges) {
                if (selectedBadge.getBadgeId() == -1 || selectedBadge.getBadgeId() == -2) {
                    continue;
                }
                badges.add(selectedBadge);
            }

            if (badges.size() > 0) {
                searchCriteria.setBadgeid(badges);
                selectedCount += badges.size();
            } else {
                searchCriteria.setBadgeid(originalCriteria.getBadgeid());
            }

        } else { // clear
            searchCriteria.setIssale(originalCriteria.getIssale());
            searchCriteria.setIsCrossBorder(originalCriteria.getIsCrossBorder());
            searchCriteria.setBadgeid(originalCriteria.getBadgeid());
        }

        appliedBadges.clear();
        appliedBadges.addAll(selectedBadges);


        if (!selectedColors.isEmpty()) {
            searchCriteria.setColorid(selectedColors);
            selectedCount += selectedColors.size();
        } else {
            searchCriteria.setColorid(originalCriteria.getColorid());
        }

        appliedColors.clear();
        appliedColors.addAll(selectedColors);


        // Publishes the criteria under the same key, so the list and later clones see them.
        SearchCriteriaRegistry.getInstance().updateCriteria(searchCriteriaKey, searchCriteria);
        // The adapter takes the submitted state (its price range among it), which a row bound
        // again shows.
        refreshAppliedFilters();

        // The listener gets a null type and a one-element list holding the count, unlike the
        // sub-dialog results.
        List<Integer> newGroupSize = new ArrayList<>();
        newGroupSize.add(selectedCount);

        if (selectionListener != null) {
            selectionListener.onFilterSelected(null, newGroupSize);
        }

        this.dismiss();
    }

    /**
     * Reads only the first visible child. If the price row has scrolled off, the price in the
     * criteria is left as it was, and counted. Non-numeric text makes Integer.valueOf throw
     * NumberFormatException.
     */
    private void readPriceInput() {
        View child = recyclerView.getLayoutManager().getChildAt(0);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);

        if (holder instanceof FilterAdapter.PriceViewHolder) {
            FilterAdapter.PriceViewHolder ph = (FilterAdapter.PriceViewHolder) holder;
            String sp = ph.minEt.getText().toString();
            String ep = ph.maxEt.getText().toString();

            // -1 marks a bound that was not entered.
            int start = -1;
            int end = -1;
            if (!TextUtils.isEmpty(sp) && !TextUtils.isEmpty(ep)) {
                start = Integer.valueOf(sp);
                end = Integer.valueOf(ep);

                // Example: "500" and "100" become 100 to 500, and pendingRefresh makes the next
                // show redraw the row with the sorted values.
                if (start > end) {
                    pendingRefresh = true;
                }

                int oldStart = start;
                start = Math.min(start, end);
                end = Math.max(oldStart, end);
            } else if (!TextUtils.isEmpty(sp)) {
                start = Integer.valueOf(sp);
            } else if (!TextUtils.isEmpty(ep)) {
                end = Integer.valueOf(ep);
            }

            // A minimum of 0 is kept, but a maximum of 0 drops the upper bound.
            if (start >=0) {
                searchCriteria.setPricefrom(start);
                minPriceText = String.valueOf(start);
                selectedCount += 1;
            } else {
                searchCriteria.setPricefrom(null);
                minPriceText = null;
            }

            if (end > 0) {
                selectedCount += 1;
                searchCriteria.setPriceTo(end);
                maxPriceText = String.valueOf(end);
            } else {
                searchCriteria.setPriceTo(null);
                maxPriceText = null;
            }
        } else {
            // The range kept in the criteria is still sent, so it is counted as when read.
            selectedCount += (searchCriteria.getPricefrom() != null ? 1 : 0) + (searchCriteria.getPriceTo() != null ? 1 : 0);
        }
    }


    /**
     * Restores the adapter and the in-dialog selections to the last submitted state. Every group
     * is re-sent, as a row not bound since an earlier restore may still show other picks.
     */
    private void refreshAppliedFilters() {
        if (adapter == null) {
            return;
        }

        // The groups sent to the adapter: price range first, then the five pick groups.
        List<FilterGroup> selectedGroups = new ArrayList<>();

        // The range of the last Submit, kept in the registered criteria (and in the clone taken on
        // showing), comes back with the picks, also after a Reset closed unsent with Back (Reset
        // clears the drawer's range).
        SearchCriteria submitted = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey);
        // Reads the registry entry rather than searchCriteria, so unsent range edits are
        // discarded.
        minPriceText = submitted.getPricefrom() != null ? String.valueOf(submitted.getPricefrom()) : null;
        maxPriceText = submitted.getPriceTo() != null ? String.valueOf(submitted.getPriceTo()) : null;

        // Two slots, min then max; a slot left null means no bound.
        String[] range = new String[2];

        if (!TextUtils.isEmpty(minPriceText)) {
            range[0] = minPriceText;
        }

        if (maxPriceText != null) {
            range[1] = maxPriceText;
        }

        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.PRICE, Arrays.asList(range)));

        // Under a gender picked since the submit, which the drawer keeps, the categories stay as
        // that pick left them: the submitted ones may not be listed under it.
        if (gender == appliedGender || gender == -1) {
            // -1 also restores, as after a Reset.
            restore(selectedCategories, appliedCategories);
        }
        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.CATEGORY, new ArrayList<>(selectedCategories)));

        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.BRAND, appliedBrands));

        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.MERCHANT, appliedMerchants));

        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.LABEL, appliedBadges));

        selectedGroups.add(new FilterGroup(FilterGroup.FilterType.COLOR, appliedColors));

        if (selectedGroups.size() > 0) {
            adapter.setSelectedItems(selectedGroups);
        }

        // A row off screen takes the groups only when bound again; Submit reads these lists.
        restore(selectedBrands, appliedBrands);
        restore(selectedMerchants, appliedMerchants);
        restore(selectedBadges, appliedBadges);
        restore(selectedColors, appliedColors);
    }

    /**
     * Copies in place, so every holder of the selected list sees the change.
     */
    private static <T> void restore(List<T> selected, List<T> applied) {
        selected.clear();
        selected.addAll(applied);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Shows the drawer before the criteria and the restore below are updated.
        super.show(manager, tag);
        // Shown again: Submit writes the clone back whole, so it is taken again from the list's
        // criteria, which a sort chosen since has changed.
        if (adapter != null) {
            // A null adapter means the view was never inflated; restoreArguments takes the clone
            // then.
            searchCriteria = SearchCriteriaRegistry.getInstance().getCriteria(searchCriteriaKey).getClonedInstance();
        }
        if (pendingRefresh) {
            refreshAppliedFilters();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close path, Submit included, reports the close to BrandPickClickListener.
        BrandPickClickListener.onClose(getActivity());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or an outside touch closes without a Submit, so the next show restores the applied
        // state.
        pendingRefresh = true;
        BrandPickClickListener.onClose(getActivity());
    }

    @Override
    public void onDialogDismissed(DialogInterface dialog) {
        // A sub-dialog's dismissal closes the drawer too, and marks it for restore on the next
        // show.
        dismiss();
        pendingRefresh = true;
    }


    /**
     * Page tracking parameters built from a URL and a page title, shared by every instance.
     */
    private static FragmentParams pageParams =
            PageTrackRouter.createFromUrl("https://m.shop.example/l/filter", "搜索筛选页");
}
