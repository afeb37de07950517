/*
 * Side-panel dialog that lists merchants alphabetically, with letter section headers, in an
 * indexed list where the user picks merchants for a filter. onViewInflated reads the allowed ids
 * and any earlier selection from the arguments, attaches a FilterAllAdapter and starts
 * FilterDataLoader.loadMerchants. onMerchantsLoaded sorts the result, inserts the headers and
 * hands it to the adapter. Selection changes arrive in onSelectionChanged, which copies them into
 * selectedMerchants and refreshes the index-bar marks. Submit passes that list to
 * selectionListener and then dismisses.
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

import com.mm.main.app.decoration.PaddedDividerDecoration;
import com.mm.main.app.library.indexRecyclerView.IndexRecyclerView;
import com.mm.main.app.schema.Badge;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Category;
import com.mm.main.app.schema.Color;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FilterMerchantDialogFragment extends BaseDialogFragment implements FilterItemPickupAdapter.PickupListener, FilterDataLoader.Callback {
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
     * Passed to the loader to narrow the list. It is null when the "merchants" argument is
     * missing.
     */
    private List<Integer> merchantIds;
    /**
     * Seeded from the markWrapper argument, replaced on each onSelectionChanged, and sent on
     * submit; null until one of those happens.
     */
    private List<Merchant> selectedMerchants;

    public static FilterMerchantDialogFragment newInstance(Bundle args) {
        FilterMerchantDialogFragment fragment = new FilterMerchantDialogFragment();
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    protected void onDialogReady(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.RIGHT);
        // Takes six sevenths of the screen width, with integer division. Example: 1080 px gives
        // 1080 * 6 / 7 = 925 px.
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
    public int getLayoutRes() {
        return R.layout.dialog_fragment_filter_all;
    }

    @Override
    public void onViewInflated(View view) {
        Bundle args = getArguments();
        readArguments(args);

        titleTv.setText(StringUtils2.getLocalizedString("LB_CA_ALL_MERCHANT"));
        adapter = new FilterAllAdapter<Merchant>(getActivity(), FilterGroup.FilterType.MERCHANT, this);
        // The earlier selection goes to the adapter before loading starts, ahead of any items.
        if (selectedMerchants != null) {
            adapter.setSelectedItems(selectedMerchants);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        recyclerView.setIndexBarColor("#FFFFFF");
        recyclerView.setIndexBarTextColor("#888888");
        recyclerView.setIndexBarTextSelectedColor("#ed2247");

        recyclerView.setShowPreview(false);
        PaddedDividerDecoration itemDecoration = new PaddedDividerDecoration(getActivity(), LinearLayoutManager.HORIZONTAL);
        recyclerView.addItemDecoration(itemDecoration);

        // Runs last because onMerchantsLoaded calls adapter.setItems, so the adapter must already
        // exist.
        loadMerchants();
    }

    private void readArguments(Bundle args) {
        if (args != null) {
            merchantIds = args.getIntegerArrayList("merchants");
            Serializable serializable = args.getSerializable("markWrapper");
            // instanceof already rejects null. The cast to ListWrapper<Merchant> is unchecked, so
            // a wrapper of another element type fails only when its elements are used as Merchant.
            if (serializable != null && serializable instanceof ListWrapper) {
                selectedMerchants = ((ListWrapper<Merchant>) serializable).getItems();
            }
        }
    }

    private void loadMerchants() {
        FilterDataLoader loader = new FilterDataLoader(getActivity(), this);
        loader.loadMerchants(merchantIds);
    }

    /**
     * Replaces the adapter's selection, not its items.
     */
    public void showMerchants(List<Merchant> merchants) {
        adapter.setSelectedItems(merchants);
    }

    /**
     * Expects a sorted list and inserts a header Merchant, built with id -200 and the initial as
     * its name, before the first merchant of each initial. Non-letter initials share one "#"
     * header. Example: [Apple, Avon, Bose] becomes [A, Apple, Avon, B, Bose]. The list grows as
     * headers go in, so the loop stops when it reaches the original last merchant (compared with
     * equals), not after a fixed count.
     */
    private void insertSectionHeaders(List<Merchant> merchants) {
        int size = merchants.size();
        // Without this check, get(size - 1) would throw on an empty list.
        if (size == 0) return;

        String prefix = "";
        int position = 0;
        int last = size - 1;
        Merchant lastMerchant = merchants.get(last);

        while (true) {
            Merchant merchant = merchants.get(position);
            String firstChar = String.valueOf(merchant.getMerchantName().charAt(0)).toUpperCase(Locale.CHINA);
            if (!firstChar.matches("[a-zA-Z]")) {
                firstChar = "#";
            }
            if (!prefix.equals(firstChar)) {
                prefix = firstChar;
                // Insert a section header
                merchants.add(position, new Merchant(-200, prefix));
            }
            if (merchant.equals(lastMerchant)) {
                break;
            }
            // After an insert, position points at the new header, so the next pass reads the same
            // merchant again and finds its prefix already set before moving on.
            position++;
        }
    }

    @OnClick
    void onBackClick(View view) {
        dismiss();
    }

    @OnClick
    void onSubmitClick(View view) {
        // selectedMerchants may still be null if there was no markWrapper argument and no
        // selection change.
        if (selectionListener != null) {
            selectionListener.onFilterSelected(FilterGroup.FilterType.MERCHANT, selectedMerchants);
        }
        dismiss();
    }

    @OnClick
    void onResetClick(View view) {
        // Clears the adapter's selection; selectedMerchants follows only if the adapter reports
        // this through onSelectionChanged.
        adapter.setSelectedItems(null);
    }

    @Override
    public void onCategoriesLoaded(List<Category> categories) {
        // do nothing here
    }

    @Override
    public void onBrandsLoaded(List<Brand> brands) {
        // do nothing here
    }

    @Override
    public void onMerchantsLoaded(List<Merchant> merchants) {
        // Sorting and header insertion change the delivered list in place. A null list goes to
        // setItems unchanged.
        if (merchants != null) {
            Collections.sort(merchants, merchantComparator);
            insertSectionHeaders(merchants);
        }
        adapter.setItems(merchants);
    }

    /**
     * Same rule as BrandNameComparator: letter initials first, then the rest. Non-letter names
     * compare equal, and since Collections.sort is stable, they keep their loaded order.
     */
    private Comparator<Merchant> merchantComparator = new Comparator<Merchant>() {
        @Override
        public int compare(Merchant o1, Merchant o2) {
            String m1 = o1.getMerchantName().toUpperCase();
            String m2 = o2.getMerchantName().toUpperCase();
            String firstChar1 = String.valueOf(m1.charAt(0));
            String firstChar2 = String.valueOf(m2.charAt(0));
            if (!firstChar1.matches("[a-zA-Z]") && firstChar2.matches("[a-zA-Z]")) {
                return 1;
            } else if (firstChar1.matches("[a-zA-Z]") && !firstChar2.matches("[a-zA-Z]")) {
                return -1;
            } else if (!firstChar1.matches("[a-zA-Z]") && !firstChar2.matches("[a-zA-Z]")) {
                return 0;
            }
            return m1.compareTo(m2);
        }
    };

    @Override
    public void onBadgesLoaded(List<Badge> badges) {
    }

    @Override
    public void onColorsLoaded(List<Color> colors) {
    }

    @Override
    public void onSelectionChanged(FilterGroup.FilterType type, int iPosition, List objs) {
        // Created here when no markWrapper argument supplied a list.
        if (selectedMerchants == null) {
            selectedMerchants = new ArrayList<>();
        }
        selectedMerchants.clear();
        // Copies the elements, so later changes to the adapter's list don't alter this one; objs
        // must not be null.
        selectedMerchants.addAll(objs);
        // Collects the distinct initials of the selection in order, using "#" for non-letters.
        // Example: [Zara, apple, 7up, Zeta] gives [Z, A, #].
        List<String> marks = new ArrayList<>();
        for (Merchant item : selectedMerchants) {
            String mark = item.getMerchantName().toUpperCase().substring(0, 1);
            if (!mark.matches("[a-zA-Z]")) {
                mark = "#";
            }
            if (!marks.contains(mark)) {
                marks.add(mark);
            }
        }
        recyclerView.setMarkIndex(marks);
    }

    @Override
    public void onAllItemSelected(FilterGroup.FilterType type) {
        // do nothing currently
    }
}
