/*
 * Shows a right-side dialog listing brands alphabetically under letter headers with an index bar,
 * and submits the ticked brands as the brand filter. onViewInflated reads brand ids and a prior
 * selection from the arguments and builds a BRAND-mode FilterAllAdapter. It then fills the adapter
 * from the FILTER_BRANDS cache, or, when that is empty, from FilterDataLoader, whose
 * onBrandsLoaded sorts the brands and adds headers. Each selection change returns through
 * onSelectionChanged, which mirrors it into selectedBrands and marks on the index bar the letters
 * holding a chosen brand. Submit hands selectedBrands to selectionListener and closes the dialog.
 */
package com.mm.main.app.fragment.filter;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.decoration.PaddedDividerDecoration;
import com.mm.main.app.library.indexRecyclerView.IndexRecyclerView;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.CacheManager;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FilterBrandDialogFragment extends BaseDialogFragment implements
        FilterItemPickupAdapter.PickupListener, FilterDataLoader.Callback {

    @BindView(R.id.filter_all_title)
    TextView titleTv;

    @BindView(R.id.filter_all_irlv)
    IndexRecyclerView recyclerView;

    @BindView(R.id.filter_category_operation_reset)
    TextView btnReset;

    @BindView(R.id.filter_category_operation_submit)
    TextView btnSubmit;

    private FilterAllAdapter adapter;
    /**
     * Sent to loadBrands when the cache is empty. It is null when the arguments lack the key.
     */
    private List<Integer> brandIds;
    /**
     * Mirrors the adapter's selection and is rewritten in place by onSelectionChanged. It may
     * start as the list from the markWrapper argument.
     */
    private List<Brand> selectedBrands;

    public static FilterBrandDialogFragment newInstance(Bundle arguments) {
        FilterBrandDialogFragment filterFragment = new FilterBrandDialogFragment();
        if (arguments != null) {
            filterFragment.setArguments(arguments);
        }
        return filterFragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_fragment_filter_all;
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.RIGHT);
        // Six sevenths of the screen width, in integer arithmetic: 840 px gives 720 px. The window
        // is full height and anchored right.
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
        // Must run before the adapter is built, because the initial selection comes from the
        // arguments.
        readArguments(getArguments());

        titleTv.setText(StringUtils2.getLocalizedString("LB_ALL_BRAND"));
        adapter = new FilterAllAdapter<>(getActivity(), FilterGroup.FilterType.BRAND, this);
        // setSelectedItems calls back onSelectionChanged at once, so selectedBrands is refilled
        // and the index marks are set before any brand is shown.
        if (selectedBrands != null) {
            adapter.setSelectedItems(selectedBrands);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setIndexBarColor("#FFFFFF");
        recyclerView.setIndexBarTextColor("#888888");
        recyclerView.setIndexBarTextSelectedColor("#ed2247");
        recyclerView.setShowPreview(false);
        PaddedDividerDecoration decoration = new PaddedDividerDecoration(getActivity(), 0);
        recyclerView.addItemDecoration(decoration);
        // Runs last so the adapter already exists when the cached brands are handed to it
        // synchronously.
        loadCachedBrands();
    }

    private void readArguments(Bundle arguments) {
        if (arguments != null) {
            brandIds = arguments.getIntegerArrayList("brands");
            Serializable serializable = arguments.getSerializable("markWrapper");
            // The wrapper's list becomes selectedBrands without a check, so its elements must be
            // Brand, since onSelectionChanged iterates them as Brand.
            if (serializable != null && serializable instanceof ListWrapper) {
                List items = ((ListWrapper) serializable).getItems();
                selectedBrands = items;
            }
        }
    }

    private void loadCachedBrands() {
        CacheManager cacheManager = CacheManager.getInstance(MyApplication.appContext);
        // Cached brands skip the sort that onBrandsLoaded applies, and headers are inserted into
        // them in their stored order.
        List<Brand> brands = (List<Brand>) cacheManager.load("FILTER_BRANDS");
        if (brands == null) {
            new FilterDataLoader(getActivity(), this).loadBrands(brandIds);
            return;
        }
        insertSectionHeaders(brands);
        adapter.setItems(brands);
    }

    public void setSelectedBrands(List<Brand> brands) {
        adapter.setSelectedItems(brands);
    }

    // Inserts a header entry (id -200) before the first brand of each initial letter.
    private void insertSectionHeaders(List<Brand> brands) {
        int size = brands.size();
        if (size == 0) {
            return;
        }
        String lastLetter = "";
        // The loop stops on the original last brand instead of counting, because each inserted
        // header shifts later brands one place right and grows the list.
        Brand last = brands.get(size - 1);
        int i = 0;
        while (true) {
            Brand brand = brands.get(i);
            String s = String.valueOf(brand.getBrandName().charAt(0)).toUpperCase(Locale.CHINA);
            if (!s.matches("[a-zA-Z]")) {
                s = "#";
            }
            if (!lastLetter.equals(s)) {
                lastLetter = s;
                // After an insert the next pass sees the same brand again at i+1, now with a
                // matching letter. Adidas, Apple, Zara becomes [A], Adidas, Apple, [Z], Zara, and
                // names that do not start with a letter share one '#' header.
                brands.add(i, new Brand(-200, lastLetter));
            }
            if (brand.equals(last)) break;
            i++;
        }
    }

    @OnClick
    void onBackClick(View view) {
        dismiss();
    }

    @OnClick
    void onSubmitClick(View view) {
        if (selectionListener != null) {
            // selectedBrands is null if no selection was passed in and the adapter has reported no
            // change.
            selectionListener.onFilterSelected(FilterGroup.FilterType.BRAND, selectedBrands);
        }
        dismiss();
    }

    @OnClick
    void onResetClick(View view) {
        // The callback from setSelectedItems empties selectedBrands and the index marks. Nothing
        // is submitted until Submit.
        adapter.setSelectedItems(null);
    }

    @Override
    public void onMerchantsLoaded(List<Merchant> merchants) {
    }

    @Override
    public void onCategoriesLoaded(List<Category> categories) {
    }

    @Override
    public void onBrandsLoaded(List<Brand> brands) {
        if (brands != null) {
            // Sorting by name comes first because insertSectionHeaders needs equal first letters
            // to be adjacent. A null result reaches setItems and clears the list.
            Collections.sort(brands, new BrandNameComparator());
            insertSectionHeaders(brands);
        }
        adapter.setItems(brands);
    }

    @Override
    public void onAllItemSelected(FilterGroup.FilterType filterType) {

    }

    @Override
    public void onSelectionChanged(FilterGroup.FilterType filterType, int parentIndex, List items) {
        if (selectedBrands == null) {
            selectedBrands = new ArrayList<>();
        }
        selectedBrands.clear();
        // items is the adapter's own selection list, so its contents are copied into
        // selectedBrands instead of keeping that reference.
        selectedBrands.addAll(items);

        // Collects each distinct initial among the chosen brands for the index bar: Adidas, Apple,
        // 3M give A and #.
        List<String> mark = new ArrayList<>();
        for (Brand brand : selectedBrands) {
            String s = brand.getBrandName().toUpperCase().substring(0, 1);
            if (!s.matches("[a-zA-Z]")) {
                s = "#";
            }
            if (!mark.contains(s)) {
                mark.add(s);
            }
        }
        recyclerView.setMarkIndex(mark);
    }

    @Override
    public void onBadgesLoaded(List<Badge> badges) {

    }

    @Override
    public void onColorsLoaded(List<Color> colors) {

    }
}
