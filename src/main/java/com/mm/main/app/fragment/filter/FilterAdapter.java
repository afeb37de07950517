/*
 * Shows a list of filter rows: a price row with minimum and maximum fields, a category row with a
 * gender grid above a category grid, and pickup grids for brand, merchant, label, colour and
 * categories. setItems gives the rows, and setSelectedItems gives stored picks. Each bind copies
 * the stored picks into the row's grid through showStored, and each grid pick writes back through
 * keepPicks before it goes to the FilterChangeListener. A counter of Resets is kept by the adapter
 * and by every holder, so a bind can tell whether a Reset came since that holder last showed a
 * row.
 */
package com.mm.main.app.fragment.filter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.backpress.ListFilters;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.schema.Category;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter {

    /**
     * These values must equal the FilterType ordinals, because getItemViewType returns the
     * ordinal. For example, a group whose type has ordinal 0 gets the price layout, so reordering
     * the enum changes which layout each row gets.
     */
    private final int TYPE_PRICE = 0;
    private final int TYPE_CATEGORY = 1;
    private final int TYPE_BRAND = 2;
    private final int TYPE_MERCHANT = 3;
    private final int TYPE_LABEL = 4;
    private final int TYPE_COLOR = 5;
    private final int TYPE_CATEGORIES = 6;

    private Context context;
    private FilterChangeListener listener;
    /**
     * These are the rows, one per position. selectedItems holds the stored picks for each type,
     * which are matched to a row by comparing the type ordinal with the row's view type.
     */
    private List<FilterGroup> items;
    private List<FilterGroup> selectedItems;
    /**
     * The gender picked in the sex grid. It is -1 for none, 1 when the picked label is the men's
     * label, and 0 for any other label.
     */
    private int selectedGender = -1;
    /**
     * Counts empty setSelectedItems calls (Reset). A holder not bound since the last one is cleared
     * when next bound, if no selection is stored for its row by then.
     */
    private int selectionClears;

    public FilterAdapter(Context context, FilterChangeListener listener) {
        this.context = context;
        this.listener = listener;
        // Both lists start empty, so getItemCount is 0 until setItems runs.
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
    }

    public void setItems(List<FilterGroup> items) {
        // The elements are copied into the adapter's own list, so later changes to the caller's
        // list don't reach it. A null list leaves no rows.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Copied the same way as setItems. A null or empty selection makes each row's next bind reset
     * it to having nothing picked.
     */
    public void setSelectedItems(List<FilterGroup> selectedItems) {
        this.selectedItems.clear();
        if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }
        // Only an empty result counts as a Reset. For example, after two Resets the counter is 2,
        // so a holder last bound when it was 1 will be cleared.
        if (this.selectedItems.isEmpty()) {
            selectionClears++;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the group type's ordinal, so an ordinal outside 0 to 6 falls to the
        // default branch of onCreateViewHolder.
        return items.get(position).getType().ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The five pickup types share one layout. viewType is passed on so that the holder picks
        // its own title and grid type.
        switch (viewType) {
            case TYPE_PRICE:
                View priceView = LayoutInflater.from(context).inflate(R.layout.item_filter_list_price_range, parent, false);
                return new PriceViewHolder(priceView);
            case TYPE_CATEGORY:
                View categoryView = LayoutInflater.from(context).inflate(R.layout.item_filter_category, parent, false);
                return new CategoryViewHolder(categoryView, viewType);
            case TYPE_BRAND:
            case TYPE_MERCHANT:
            case TYPE_LABEL:
            case TYPE_COLOR:
            case TYPE_CATEGORIES:
                View pickupView = LayoutInflater.from(context).inflate(R.layout.item_filter_pickup_grid, parent, false);
                return new PickupViewHolder(pickupView, viewType);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This switches on the same view type as creation, so each cast gets the holder class that
        // was made for the type.
        switch (getItemViewType(position)) {
            case TYPE_PRICE:
                bindPriceHolder((PriceViewHolder) holder, position);
                break;
            case TYPE_CATEGORY:
                bindCategoryHolder((CategoryViewHolder) holder, position);
                break;
            case TYPE_BRAND:
            case TYPE_MERCHANT:
            case TYPE_LABEL:
            case TYPE_COLOR:
            case TYPE_CATEGORIES:
                bindPickupHolder((PickupViewHolder) holder, position);
                break;
        }
    }

    private void bindPriceHolder(PriceViewHolder holder, int position) {
        // With no selection at all, both fields are blanked so a recycled holder doesn't show old
        // prices; so too with none stored for the row and a Reset since the holder's last bind (a
        // sub-dialog's pick stores none for it).
        int clears = holder.selectionClears;
        // The current count is saved before any branch runs, so the next bind compares against the
        // Resets seen at this bind.
        holder.selectionClears = selectionClears;
        if (selectedItems.isEmpty()) {
            holder.minEt.setText("");
            holder.maxEt.setText("");
        } else {
            // For the matching group, items index 0 is the minimum and index 1 is the maximum. For
            // example, ["100", ""] shows 100 as the minimum and blanks the maximum.
            for (FilterGroup filterGroup : selectedItems) {
                if (filterGroup.getType().ordinal() == getItemViewType(position)) {
                    List<String> minMax = filterGroup.getItems();

                    if (!TextUtils.isEmpty(minMax.get(0))) {
                        holder.minEt.setText(minMax.get(0));
                    } else {
                        holder.minEt.setText("");
                    }

                    if (!TextUtils.isEmpty(minMax.get(1))) {
                        holder.maxEt.setText(minMax.get(1));
                    } else {
                        holder.maxEt.setText("");
                    }
                    // The loop stops at the first match, so the blanking below runs only when no
                    // stored group matches this row.
                    return;
                }
            }
            // For example, if the holder saw count 1 and the adapter is now at 2, both fields are
            // blanked. If the counts are equal, typed values are kept.
            if (clears != selectionClears) {
                holder.minEt.setText("");
                holder.maxEt.setText("");
            }
        }
    }

    private void bindCategoryHolder(CategoryViewHolder holder, int position) {
        FilterGroup item = items.get(position);

        // Only categoryAdapter gets the stored selection, which its picks keep current, when it
        // shows other picks. When a Reset came since the holder's last bind, the gender grid, which
        // has none stored, is cleared, and so is the category grid with none stored for the row.
        boolean stored = showStored(holder.categoryAdapter, position);
        if (holder.selectionClears != selectionClears) {
            if (!stored && !holder.categoryAdapter.getSelectedItems().isEmpty()) {
                holder.categoryAdapter.setSelectedItems(null);
            }

            if (!holder.sexAdapter.getSelectedItems().isEmpty()) {
                // The cleared gender clears the category grid: the stored picks are given back.
                List picks = new ArrayList<>(holder.categoryAdapter.getSelectedItems());
                holder.sexAdapter.setSelectedItems(null);
                holder.categoryAdapter.setSelectedItems(picks);
            }
        }
        // The count is updated only after the checks, so they compare against the value saved at
        // the previous bind.
        holder.selectionClears = selectionClears;

        // Set after a Reset's clear, which reloads the categories for no gender. In the category
        // row, items index 0 is the gender list and index 1 is the category list.
        if (item.getItems() != null) {
            // The row's items must hold at least two lists, gender first and categories second.
            // The casts are unchecked.
            holder.sexAdapter.setItems((List) item.getItems().get(0));
            holder.categoryAdapter.setItems((List) item.getItems().get(1));
        }

        // More is shown only when there are more than six categories. For example, 7 categories
        // show it and 6 hide it.
        if (item.getItems() != null && item.getItems().size() > 0 && ((List) item.getItems().get(1)).size() > 6) {
            holder.moreTv.setVisibility(View.VISIBLE);
        } else {
            holder.moreTv.setVisibility(View.GONE);
        }

        // Checked means expanded, because the grid is collapsed when moreTv is unchecked.
        // setOnClickListener replaces the listener from earlier binds, so handlers don't pile up
        // on a recycled holder.
        holder.moreTv.setOnClickListener(v -> {
            holder.moreTv.toggle();
            holder.categoryAdapter.setCollapsed(!holder.moreTv.isChecked());
        });

        // Tapping the picked-names text toggles the grid the same way as More.
        holder.pickupTv.setOnClickListener(v -> {
            holder.moreTv.toggle();
            holder.categoryAdapter.setCollapsed(!holder.moreTv.isChecked());
        });
    }

    private void bindPickupHolder(PickupViewHolder holder, int position) {
        FilterGroup item = items.get(position);

        // A CATEGORIES row takes its title from the group's value when that value is a
        // FilterOptions. It shows neither picked names nor More.
        if (item.getType() == FilterGroup.FilterType.CATEGORIES) {
            Object obj = item.getValue();
            if (obj instanceof FilterOptions) {
                FilterOptions fo = (FilterOptions) obj;
                holder.titleTv.setText(fo.obtainPickupName());
            }
            holder.pickupTv.setVisibility(View.GONE);
            holder.moreTv.setVisibility(View.GONE);
        } else {

            holder.pickupTv.setVisibility(View.VISIBLE);
            holder.moreTv.setVisibility(View.GONE);

            if (item.getItems() != null) {
                // Labels and colours show More when they have more than three entries, and the
                // other types when they have more than six. For example, 4 colours show More but 4
                // brands don't.
                switch (item.getType()) {
                    case LABEL:
                    case COLOR:
                        if (item.getItems().size() > 3) {
                            holder.moreTv.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        if (item.getItems().size() > 6) {
                            holder.moreTv.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }

        // The stored selection, which the row's picks keep current, is given to a holder that shows
        // other picks. With none stored for the row, a Reset since the holder's last bind clears the
        // picks it had.
        boolean stored = showStored(holder.itemAdapter, position);
        // The grid is cleared only when nothing is stored for the row, a Reset came since the last
        // bind, and the grid still holds picks.
        if (!stored && holder.selectionClears != selectionClears && !holder.itemAdapter.getSelectedItems().isEmpty()) {
            holder.itemAdapter.setSelectedItems(null);
        }
        holder.selectionClears = selectionClears;

        // The grid gets the row's entries after its selection has been settled.
        holder.itemAdapter.setItems(item.getItems());

        holder.moreTv.setOnClickListener(v -> {
            holder.moreTv.toggle();
            holder.itemAdapter.setCollapsed(!holder.moreTv.isChecked());
        });

        // As in the category row, tapping the picked names expands or collapses the grid like
        // More.
        holder.pickupTv.setOnClickListener(v -> {
            holder.moreTv.toggle();
            holder.itemAdapter.setCollapsed(!holder.moreTv.isChecked());
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * This class is static, so it holds no adapter reference. Its counter starts at 0, the same as
     * a new adapter, so only a Reset made before the holder existed counts at its first bind.
     */
    public static class PriceViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.priceRange)
        TextView title;
        @BindView(R.id.edtLowestPrice)
        EditText minEt;
        @BindView(R.id.edtHighestPrice)
        EditText maxEt;
        int selectionClears;

        PriceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * This class is an inner class, so its grid listeners can reach the adapter's listener,
     * selectedGender and keepPicks. It holds two grids, gender over categories.
     */
    public class CategoryViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.filter_item_title)
        TextView titleTv;
        @BindView(R.id.filter_item_pick_up)
        TextView pickupTv;
        @BindView(R.id.filter_item_more)
        CheckedTextView moreTv;
        @BindView(R.id.filter_item_sex)
        RecyclerView sexRlv;
        @BindView(R.id.filter_item_rlv)
        RecyclerView mRecyclerView;

        FilterItemPickupAdapter sexAdapter;
        FilterItemPickupAdapter categoryAdapter;
        int selectionClears;


        CategoryViewHolder(View itemView, int viewtype) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            titleTv.setText(StringUtils2.getLocalizedString("LB_AC_CATEGORY"));
            sexAdapter = new FilterItemPickupAdapter<>(context, FilterGroup.FilterType.CATEGORY);
            // Only one gender can be picked at a time.
            sexAdapter.setMultiSelect(false);
            sexAdapter.setListener(new FilterItemPickupAdapter.PickupListener() {
                @Override
                public void onSelectionChanged(FilterGroup.FilterType type, int index, List values) {
                    // The category picks are cleared when a gender was already set, or when none
                    // was set and index equals -1. Otherwise only the category picks that the
                    // gender matcher accepts are kept. The matcher is told true when the picked
                    // label is the men's label.
                    if (selectedGender != -1 || index == selectedGender) {
                        categoryAdapter.clearSelection();
                    } else {
                        List<Category> categories = categoryAdapter.getSelectedItems();
                        List<Category> genderFilterdCategories = new ArrayList<>();
                        ListFilters.Matcher<Category> matcher = new ListFilters.GenderCategoryMatcher(
                                StringUtils2.getLocalizedString("LB_CA_CAT_M").equals(sexAdapter.getItems().get(index)));
                        for (Category category : categories) {
                            if (matcher.matches(category)) {
                                genderFilterdCategories.add(category);
                            }
                        }
                        categoryAdapter.setSelectedItems(genderFilterdCategories);
                    }

                    // Gender comes from the label text, not the index: the men's label (LB_CA_CAT_M)
                    // gives 1 and any other label gives 0. A negative index means the pick was
                    // removed and gives -1.
                    if (index >= 0) {
                        String selectedGenderStr = (String) sexAdapter.getItems().get(index);
                        if (selectedGenderStr.equals(StringUtils2.getLocalizedString("LB_CA_CAT_M"))) { // male
                            selectedGender = 1;
                        } else {
                            selectedGender = 0;
                        }
                    } else {
                        selectedGender = -1;
                    }

                    // The listener gets -1, 0 or 1 together with the values reported by the gender
                    // grid.
                    if (listener != null) {
                        listener.onGenderFilterChanged(selectedGender, values);
                    }
                }

                @Override
                public void onAllItemSelected(FilterGroup.FilterType type) {

                }
            });

            categoryAdapter = new FilterItemPickupAdapter<>(context, FilterGroup.FilterType.CATEGORY);
            categoryAdapter.setListener(new FilterItemPickupAdapter.PickupListener() {
                @Override
                public void onSelectionChanged(FilterGroup.FilterType type, int index, List values) {
                    // Once something is picked, More's text is blanked. With no picks it shows the
                    // localized more label.
                    if (values.size() > 0) {
                        moreTv.setText("");
                    } else {
                        moreTv.setText(StringUtils2.getLocalizedString("LB_MORE"));
                    }

                    // The names are shown and the picks are stored first, so a rebind brings them
                    // back before the listener hears of the change.
                    showPickupNames(pickupTv, values);
                    keepPicks(type, values);

                    if (listener != null) {
                        listener.onFilterChanged(type, values);
                    }
                }

                @Override
                public void onAllItemSelected(FilterGroup.FilterType type) {
                    // When all entries are picked, the type is reported as cleared.
                    if (listener != null) {
                        listener.onFilterCleared(type);
                    }
                }
            });
            // This is a three-column grid. margin comes from DensityUtils.dipToPx(4), the fourth
            // decoration value is twice margin, and the last argument matches the span count of 3.
            mRecyclerView.setLayoutManager(new GridLayoutManager(MyApplication.appContext, 3));
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);
            int margin = DensityUtils.dipToPx(4);
            mRecyclerView.addItemDecoration(new MarginDecoration(margin, margin, margin, margin * 2, 3));
            mRecyclerView.setAdapter(categoryAdapter);

            // The gender grid gets the same three-column layout and decoration.
            sexRlv.setLayoutManager(new GridLayoutManager(MyApplication.appContext, 3));
            sexRlv.setClipToPadding(false);
            sexRlv.setClipChildren(false);
            sexRlv.addItemDecoration(new MarginDecoration(margin, margin, margin, margin * 2, 3));
            sexRlv.setAdapter(sexAdapter);
        }

    }

    /**
     * viewtype chooses the title and the grid's type. A CATEGORIES row gets no fixed title here,
     * because bindPickupHolder sets it from the group's value.
     */
    public class PickupViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.filter_item_title)
        TextView titleTv;
        @BindView(R.id.filter_item_pick_up)
        TextView pickupTv;
        @BindView(R.id.filter_item_more)
        CheckedTextView moreTv;
        @BindView(R.id.filter_item_rlv)
        RecyclerView mRecyclerView;

        FilterItemPickupAdapter itemAdapter;
        int selectionClears;

        PickupViewHolder(View itemView, int viewtype) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Any viewtype other than these five leaves itemAdapter null; onCreateViewHolder
            // passes only these five.
            switch (viewtype) {
                case TYPE_BRAND:
                    titleTv.setText(StringUtils2.getLocalizedString("LB_CA_FILTER_BRAND"));
                    itemAdapter = new FilterItemPickupAdapter<>(context, FilterGroup.FilterType.BRAND);
                    break;
                case TYPE_LABEL:
                    titleTv.setText(StringUtils2.getLocalizedString("LB_CA_FILTER_PRODUCT_TAG"));
                    itemAdapter = new FilterItemPickupAdapter<>(context, FilterGroup.FilterType.LABEL);
                    break;
                case TYPE_MERCHANT:
                    titleTv.setText(StringUtils2.getLocalizedString("LB_MERCHANTS"));
                    itemAdapter = new FilterItemPickupAdapter<>(context, FilterGroup.FilterType.MERCHANT);
                    break;
                case TYPE_COLOR:
                    titleTv.setText(StringUtils2.getLocalizedString("LB_COLOUR"));
                    itemAdapter = new FilterItemPickupAdapter<>(context, FilterGroup.FilterType.COLOR);
                    break;
                case TYPE_CATEGORIES:
                    itemAdapter = new FilterItemPickupAdapter<>(context, FilterGroup.FilterType.CATEGORIES);
                    break;
            }

            itemAdapter.setListener(new FilterItemPickupAdapter.PickupListener() {
                @Override
                public void onSelectionChanged(FilterGroup.FilterType type, int position, List values) {
                    if (values.size() > 0) {
                        moreTv.setText("");
                    } else {
                        moreTv.setText(StringUtils2.getLocalizedString("LB_MORE"));
                    }

                    // Names are skipped for CATEGORIES, whose picked-names view bindPickupHolder
                    // hides.
                    if (type != FilterGroup.FilterType.CATEGORIES) {
                        showPickupNames(pickupTv, values);
                    }
                    keepPicks(type, values);

                    // The picks are stored through keepPicks before the listener hears of them, so
                    // a rebind during the callback already shows them.
                    if (listener != null) {
                        listener.onFilterChanged(type, values);
                    }
                }

                @Override
                public void onAllItemSelected(FilterGroup.FilterType type) {
                    if (listener != null) {
                        listener.onFilterCleared(type);
                    }
                }
            });

            mRecyclerView.setLayoutManager(new GridLayoutManager(MyApplication.appContext, 3));
            mRecyclerView.setClipToPadding(false);
            mRecyclerView.setClipChildren(false);
            int margin = DensityUtils.dipToPx(4);
            mRecyclerView.addItemDecoration(new MarginDecoration(margin, margin, margin, margin * 2, 3));
            mRecyclerView.setAdapter(itemAdapter);
        }

    }

    /**
     * Gives the row's grid the selection stored for the row, matched by type ordinal, when it shows
     * other picks. False when none is stored for the row.
     */
    private boolean showStored(FilterItemPickupAdapter adapter, int position) {
        for (FilterGroup filterGroup : selectedItems) {
            if (filterGroup.getType().ordinal() == getItemViewType(position)) {
                // The comparison leaves a grid that already shows the stored picks untouched. For
                // example, with BRAND stored as [a, b] and the grid showing [a], the grid is set
                // to [a, b] and the method returns true.
                if (!adapter.getSelectedItems().equals(filterGroup.getItems())) {
                    adapter.setSelectedItems(filterGroup.getItems());
                }
                return true;
            }
        }
        return false;
    }

    /** Keeps the stored selection of the type at a row's picks, so that the row bound again shows them. */
    private void keepPicks(FilterGroup.FilterType type, List values) {
        for (FilterGroup filterGroup : selectedItems) {
            if (filterGroup.getType() == type) {
                // The values are copied, so later changes to the grid's list don't alter the
                // stored picks. A type with no stored group stays unstored, so a rebind can't
                // bring its picks back from here.
                filterGroup.setItems(new ArrayList<>(values));
            }
        }
    }

    private void showPickupNames(TextView pickupTv, List items) {
        // A null list leaves the current text unchanged.
        if (items == null) return;
        StringBuilder sb = new StringBuilder();
        for (Object obj : items) {
            if (obj instanceof FilterOptions) {
                FilterOptions fo = (FilterOptions) obj;
                // Only FilterOptions entries add a name. The trailing comma is cut below, so "Red"
                // and "Blue" give "Red,Blue", and no options give an empty text.
                sb.append(fo.obtainPickupName()).append(",");
            }
        }
        pickupTv.setText(sb.length() == 0 ? "" : sb.subSequence(0, sb.length() - 1));
    }

    /**
     * onFilterChanged carries a row's current picks, onFilterCleared is called when all of a type
     * are picked, and onGenderFilterChanged carries -1, 0 or 1 with the gender grid's values.
     */
    public interface FilterChangeListener {
        void onFilterChanged(FilterGroup.FilterType type, List selectedItems);
        void onFilterCleared(FilterGroup.FilterType type);
        void onGenderFilterChanged(int genderIndex, List categories);
    }
}
