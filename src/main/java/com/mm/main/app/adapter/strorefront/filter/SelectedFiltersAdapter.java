/*
 * Shows the enabled, de-duplicated filter options as chips in a RecyclerView. The constructor
 * copies the given list, and refreshFilters posts the cleaned list into selectedFilters on the
 * main looper, so rows appear only after that post runs; setSelectedFilters instead replaces the
 * shown list directly. Each bind tags the row with its position and option for the shared item
 * click listener and hides expanded options while handing them the shared layout change listener.
 * The holder reports removals to OnSelectedFilterRemoveListener through a weak reference.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.FilterOption;
import com.mm.main.app.schema.SearchCriteria;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SelectedFiltersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<FilterOption> filters;
    /**
     * Options actually shown; getItemCount and every bind read this list.
     */
    private List<FilterOption> selectedFilters;

    private RecyclerView recyclerView;

    /**
     * Shared by all selected rows; it finds the clicked option through the row's tag map.
     */
    private View.OnClickListener itemClickListener;

    private View.OnLayoutChangeListener layoutChangeListener;

    private View pendingLayoutView;

    private SearchCriteria.SearchType searchType;

    private OnSelectedFilterRemoveListener listener;

    public void setListener(OnSelectedFilterRemoveListener listener) {
        this.listener = listener;
    }

    public SelectedFiltersAdapter(List<FilterOption> filters) {
        if (filters != null) {
            this.filters = new ArrayList<>(filters);
            // searchType is set only here, so getSearchType returns SEARCH when the adapter is
            // built with a list and null otherwise.
            searchType = SearchCriteria.SearchType.SEARCH;
            selectedFilters = new ArrayList<>();
            refreshFilters();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_filter_item, parent, false);
        return new SelectedFilterViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterOption filter = selectedFilters.get(position);

        // The tag holds one entry, position to option, so the shared click listener can tell which
        // row and option were clicked.
        Map<Object,Object> map = new ConcurrentHashMap<>();
        map.put(position, filter);

        SelectedFilterViewHolder vh = (SelectedFilterViewHolder) holder;
        vh.itemView.removeOnLayoutChangeListener(layoutChangeListener);

        // Bind the current filter item to the view holder
        vh.bind(position, selectedFilters.get(position));

        // Only selected options show the remove icon and send row clicks to itemClickListener; the
        // others get no row click listener but keep the same tag.
        if (filter.isSelected()) {
            vh.removeFilterItem.setVisibility(View.VISIBLE);

            //for selected items
            vh.filterItemLL.setOnClickListener(itemClickListener);
            vh.filterItemLL.setTag(map);
        } else {
            vh.removeFilterItem.setVisibility(View.GONE);
            vh.filterItemLL.setOnClickListener(null);
            vh.filterItemLL.setTag(map);
        }

        // Expanded items stay invisible and get the layout change listener, which each bind first
        // removes from the row. Binding a non-expanded item clears pendingLayoutView, so it holds only the view
        // from the most recent bind.
        if (filter.isExpanded()) {
            // Keep the item hidden and hand its layout changes to the layout change listener
            vh.itemView.setVisibility(View.INVISIBLE);

            pendingLayoutView = vh.itemView;
            pendingLayoutView.addOnLayoutChangeListener(layoutChangeListener);
        } else {
            vh.itemView.setVisibility(View.VISIBLE);
            pendingLayoutView = null;
        }

        String value = selectedFilters.get(position).getName()
                .trim();

        vh.filterItemTv.setText(value);
    }

    @Override
    public int getItemCount() {
        return selectedFilters.size();
    }

    public void scrollToEnd() {
        refreshFilters();
        if (recyclerView != null) {
            // The scroll target is read when the posted runnable runs, so when both posts run on
            // the main looper in order, it sees the list that refreshFilters just posted.
            recyclerView.post(() -> recyclerView.smoothScrollToPosition(getItemCount()));
        }
    }

    /**
     * Keeps enabled filters only and drops later duplicates by equals, in first-seen order: [A,
     * B(disabled), A, C] shows [A, C]. The list update and its notification are posted to the main looper, so this may
     * run off the main thread, but the view updates on a later pass even when called from it.
     */
    private void refreshFilters() {
        List<FilterOption> root = new ArrayList<>();

        for (FilterOption filter : filters) {
            if (!filter.isEnabled()) {
                continue;
            }

            if (root.contains(filter)) {
                continue;
            }

            root.add(filter);
        }

        Handler mainHandler = new Handler(MyApplication.appContext.getMainLooper());
        mainHandler.post(() -> {
            selectedFilters.clear();
            selectedFilters.addAll(root);
            notifyDataSetChanged();
        });
    }

    static class SelectedFilterViewHolder extends RecyclerView.ViewHolder {

        private int position;

        private FilterOption filter;

        /**
         * Weak, so a holder does not keep the adapter alive; onRemoveSelectedItem checks it for
         * null on each click.
         */
        WeakReference<SelectedFiltersAdapter> adapterRef;

        @BindView(R.id.filterItemTv)
        TextView filterItemTv;
        @BindView(R.id.filer_item_ll)
        LinearLayout filterItemLL;
        @BindView(R.id.removeFilterItem)
        ImageView removeFilterItem;

        protected Unbinder unbinder;

        @OnClick(R.id.filer_item_ll)
        void onRemoveSelectedItem() {
            if (adapterRef.get() != null && adapterRef.get().listener != null) {
                adapterRef.get().listener.onFilterRemoved(position, filter.getCount(), filter.getType());
            }
        }

        void bind(int position, FilterOption filter){
            this.filter = filter;
            this.position = position;
        }

        SelectedFilterViewHolder(View itemView, SelectedFiltersAdapter adapterRef) {
            super(itemView);
            this.adapterRef = new WeakReference<>(adapterRef);
            // Fills the annotated view fields and attaches the row click; the returned Unbinder is
            // kept to undo that.
            unbinder = ButterKnife.bind(this, itemView);
        }
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SearchCriteria.SearchType getSearchType() {
        return searchType;
    }

    public void setLayoutChangeListener(View.OnLayoutChangeListener layoutChangeListener) {
        this.layoutChangeListener = layoutChangeListener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSelectedFilters(List<FilterOption> filters) {
        // Bypasses refreshFilters, so disabled and duplicate options in the given list are shown
        // as they are.
        this.selectedFilters = new ArrayList<>(filters);
        notifyDataSetChanged();
    }

    public interface OnSelectedFilterRemoveListener {
        /**
         * Receives the removed row's position and the option's count and type.
         */
        void onFilterRemoved(int position, int count, FilterOption.FilterOptionType filterOptionType);
    }
}
