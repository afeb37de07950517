/*
 * Shows a right-side dialog of categories grouped under their parents and submits the picked
 * categories as the category filter. onViewInflated reads category ids, gender, keyword and a
 * prior selection from the arguments, seeds a FilterAdapter with that selection, and asks
 * FilterDataLoader for categories. onCategoriesLoaded turns each parent that has children into one
 * FilterGroup. The adapter reports picks through onFilterChanged, which copies them into
 * selectedCategories, and Submit passes that list to selectionListener before closing.
 */
package com.mm.main.app.fragment.filter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mm.main.app.decoration.PaddedDividerDecoration;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FilterCategoryDialogFragment extends BaseDialogFragment implements FilterAdapter.FilterChangeListener, FilterDataLoader.Callback {

    @BindView(R.id.filter_category_back)
    LinearLayout btnBack;

    @BindView(R.id.filter_category_rlv)
    RecyclerView recyclerView;

    @BindView(R.id.filter_category_operation_reset)
    TextView btnReset;

    @BindView(R.id.filter_category_operation_submit)
    TextView btnSubmit;

    private FilterAdapter adapter;

    /**
     * Reused for each load: cleared, refilled and handed to adapter.setItems.
     */
    private List<FilterGroup> groups = new ArrayList<>();
    private List<Integer> categoryIds;
    private List<Category> selectedCategories;
    /**
     * -1 when the argument is absent. setCategories compares against it to decide whether to
     * reload.
     */
    private int gender = -1;
    private String keyWord;

    public static FilterCategoryDialogFragment newInstance(Bundle arguments) {
        FilterCategoryDialogFragment filterFragment = new FilterCategoryDialogFragment();
        if (arguments != null) {
            filterFragment.setArguments(arguments);
        }
        return filterFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_filter_category;
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.RIGHT);
        // Six sevenths of the screen width, full height, anchored to the right edge.
        lp.width = DensityUtils.getScreenWidth() * 6 / 7;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.dimAmount = 0.75f;
        window.setAttributes(lp);
    }

    @Override
    protected boolean shouldDimBackground() {
        return false;
    }

    @Override
    public void onViewInflated(View view) {
        readArguments();

        adapter = new FilterAdapter(getActivity(), this);
        if (selectedCategories != null) {
            // The saved selection is wrapped as one CATEGORIES group, the form that
            // setSelectedItems takes.
            List<FilterGroup> selectedGroups = new ArrayList<>();
            FilterGroup selectedGroup = new FilterGroup(FilterGroup.FilterType.CATEGORIES, selectedCategories);
            selectedGroups.add(selectedGroup);
            adapter.setSelectedItems(selectedGroups);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        PaddedDividerDecoration decoration = new PaddedDividerDecoration(getActivity());
        // Adds a top offset of 10dp, converted to pixels, to the divider decoration.
        decoration.setTopOffset(DensityUtils.dipToPxRounded(10.0f));
        recyclerView.addItemDecoration(decoration);
        // Requested after the adapter is attached, so the results have a place to go.
        reloadCategories();
    }

    private void readArguments() {
        if (getArguments() != null) {
            categoryIds = getArguments().getIntegerArrayList("categories");
            gender = getArguments().getInt("gender", -1);
            keyWord = getArguments().getString("keyWord");
            Serializable categoryWrapper = getArguments().getSerializable("markWrapper");
            // instanceof is false for null, so an absent wrapper leaves selectedCategories unset.
            // The list cast is unchecked.
            if (categoryWrapper instanceof ListWrapper) {
                selectedCategories = (List<Category>) ((ListWrapper) categoryWrapper).getItems();
            }
        }
    }

    private void reloadCategories() {
        new FilterDataLoader(getActivity(), this).loadCategories(categoryIds, gender, keyWord);
    }

    /**
     * Uses adapter, so it must be called after onViewInflated. It reloads only when gender
     * differs, for example from -1 to 1, and replaces the selection in either case.
     */
    public void setCategories(List<Category> categories, int gender) {
        if (this.gender != gender) {
            this.gender = gender;
            reloadCategories();
        }
        List<FilterGroup> selectedGroups = new ArrayList<>();
        FilterGroup selectedGroup = new FilterGroup(FilterGroup.FilterType.CATEGORIES, categories);
        selectedGroups.add(selectedGroup);
        adapter.setSelectedItems(selectedGroups);
    }

    @OnClick
    void onBackClick(View view) {
        dismiss();
    }

    @OnClick
    void onSubmitClick(View view) {
        if (selectionListener != null) {
            // selectedCategories is null unless a selection was passed in or the adapter has
            // reported a change.
            selectionListener.onFilterSelected(FilterGroup.FilterType.CATEGORY, selectedCategories);
        }
        dismiss();
    }

    @OnClick
    void onResetClick(View view) {
        // Only the adapter's selection is cleared here. selectedCategories changes solely through
        // onFilterChanged.
        adapter.setSelectedItems(null);
    }

    @Override
    public void onCategoriesLoaded(List<Category> categories) {
        groups.clear();
        // A null result returns before setItems, so the adapter is not refreshed.
        if (categories == null) return;
        for (Category group : categories) {
            // Parents without children are dropped. Parents Men with three children and Sale with
            // none yield one group.
            if (group.getCategoryList() != null && !group.getCategoryList().isEmpty()) {
                FilterGroup child = new FilterGroup(FilterGroup.FilterType.CATEGORIES, group.getCategoryList(), group);
                groups.add(child);
            }
        }
        adapter.setItems(groups);
    }

    @Override
    public void onGenderFilterChanged(int gender, List items) {

    }

    @Override
    public void onFilterCleared(FilterGroup.FilterType filterType) {

    }

    @Override
    public void onMerchantsLoaded(List<Merchant> merchants) {
    }

    @Override
    public void onBrandsLoaded(List<Brand> brands) {
    }

    @Override
    public void onBadgesLoaded(List<Badge> badges) {
    }

    @Override
    public void onColorsLoaded(List<Color> colors) {
    }

    @Override
    public void onFilterChanged(FilterGroup.FilterType filterType, List items) {
        // The list is created on the first change when no prior selection was passed in, then
        // replaced wholesale with the adapter's latest items.
        if (selectedCategories == null) {
            selectedCategories = new ArrayList<>();
        }
        selectedCategories.clear();
        selectedCategories.addAll(items);
    }
}
