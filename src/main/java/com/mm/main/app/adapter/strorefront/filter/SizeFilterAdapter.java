/*
 * Shows sizes in a RecyclerView grouped under section headers, where headers and sizes share one
 * flat list and each item's FilterType says which it is. The type's ordinal is the RecyclerView
 * view type, so onCreateViewHolder and onBindViewHolder choose the header or size layout from the
 * same enum. Searching tests each size's invariant name, keeps headers, and then strips headers
 * left with no sizes under them. A size tap is not applied here but passed, with the wanted new
 * state, to the hosting SizeFilterSelectionActivity.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.filter.SizeFilterSelectionActivity;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.checkout.FilterItem2.FilterType;
import com.mm.main.app.schema.Size;
import com.mm.main.app.utils.DebouncedClickListener;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class SizeFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final Activity activity;

    private Integer selectedSizeId;
    private int smallSpacing;
    private int largeSpacing;

    /**
     * originalItems is the flat source list of headers and sizes that every search starts from;
     * visibleItems is what is drawn.
     */
    private List<FilterItem2<Size>> originalItems;
    private List<FilterItem2<Size>> visibleItems;

    private SizeGroupFilter sizeGroupFilter = new SizeGroupFilter();

    public SizeFilterAdapter(Activity activity, List<FilterItem2<Size>> sizeFilterItems, Integer selectedSizeId) {
        this.activity = activity;
        this.originalItems = new ArrayList<>(sizeFilterItems);
        this.visibleItems = new ArrayList<>(sizeFilterItems);;
        this.selectedSizeId = selectedSizeId;

        smallSpacing = DensityUtils.dipToPx(1);
        largeSpacing = DensityUtils.dipToPx(2);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Turns the ordinal from getItemViewType back into the enum; any type other than a title
        // gets the size row layout.
        FilterType filterType = FilterType.values()[viewType];

        switch (filterType) {
            case TYPE_FILTER_TITLE:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_filter_header_item, parent, false);
                return new HeaderViewHolder(headerView);
            case TYPE_FILTER_LIST:
            default:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.size_selection_list_item, parent, false);
                return new ItemViewHolder(itemView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FilterItem2<Size> item = visibleItems.get(position);
        switch (item.getType()) {
            case TYPE_FILTER_TITLE:
                HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

                headerHolder.title.setText(item.getValue().getSizeGroupName());
                // The first visible header has no divider above it, so the list does not open with
                // a line; every later header shows one to separate groups.
                if (position == 0) {
                    headerHolder.divider.setVisibility(View.GONE);
                } else {
                    headerHolder.divider.setVisibility(View.VISIBLE);
                }
                break;

            case TYPE_FILTER_LIST:
                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                itemHolder.label.setText(item.getValue().getSizeName());

                // The checked state is shown through the view's selected state, which the row
                // layout can style.
                itemHolder.itemView.setSelected(item.isChecked());

                // The position and item captured at bind time are sent with the opposite of the
                // current checked flag; the activity must be a SizeFilterSelectionActivity or the
                // cast throws ClassCastException.
                itemHolder.itemView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        ((SizeFilterSelectionActivity) activity).onSizeSelected(position, !item.isChecked(), v);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal serves as view type; it stays consistent with onCreateViewHolder
        // because both sides read the same FilterType enum.
        return visibleItems.get(position).getType().ordinal();
    }

    @Override
    public Filter getFilter() {
        return sizeGroupFilter;
    }

    public List<FilterItem2<Size>> getOriginalItems() {
        return new ArrayList<>(originalItems);
    }

    /**
     * Flips a visible item's checked flag in place without notifying and ignores negative
     * positions; since items are shared with originalItems, the change survives a later search.
     */
    public void toggleSelection(Integer position) {
        if (position >= 0) {
            visibleItems.get(position).setChecked(!visibleItems.get(position).isChecked());
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        View divider;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            title   = (TextView)itemView.findViewById(R.id.sizeFilterHeaderTextView);
            divider = itemView.findViewById(R.id.headerLine);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder{
        TextView label;

        public ItemViewHolder(View itemView) {
            super(itemView);
            label = (TextView)itemView.findViewById(R.id.label);
        }
    }

    private class SizeGroupFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            constraint = constraint == null ? "" : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            final List<FilterItem2<Size>> list = originalItems;

            int count = list.size();
            final ArrayList<FilterItem2<Size>> newlist = new ArrayList<>(count);

            if (!TextUtils.isEmpty(constraint))
            {
                for (int i = 0; i < count; i++)
                {
                    // Only size rows are tested against the constraint; every header is kept for
                    // now and pruned below.
                    if (list.get(i).getType() == FilterType.TYPE_FILTER_LIST) {
                        // The match uses the lowercased invariant size name, not the sizeName
                        // shown on the row.
                        if ((""+list.get(i).getValue().getSizeNameInvariant()).toLowerCase().contains(constraint))
                        {
                            newlist.add(list.get(i));
                        }
                    }
                    else{
                        newlist.add(list.get(i));
                    }
                }
            }
            else
            {
                for (int i = 0; i < count; i++)
                {
                    newlist.add(list.get(i));
                }
            }

            // Drop headers that are directly followed by another header (their group has no matches)
            for(int i = 0; i < newlist.size() - 1; i++){
                if(newlist.get(i).getType().equals(FilterType.TYPE_FILTER_TITLE) && newlist.get(i+1).getType().equals(FilterType.TYPE_FILTER_TITLE)){
                    // Removing index i shifts the next item into position i; stepping i back
                    // re-checks that spot, so a run of empty groups collapses to its last header.
                    // For [H1, H2, H3, M], H1 and then H2 are removed, leaving [H3, M].
                    newlist.remove(i);
                    i--;
                }
            }

            // The pair check never flags a header at the very end, which has no sizes after it, so
            // it is removed here; e.g. [H1, S] searched with "x" becomes [H1] and then an empty
            // list.
            if(!newlist.isEmpty() && newlist.get(newlist.size()-1).getType() == FilterType.TYPE_FILTER_TITLE){
                newlist.remove(newlist.size()-1);
            }

            // Pruning also runs for an empty constraint, so a header whose group has no sizes in
            // the source list is never shown.
            result.values = newlist;
            result.count = newlist.size();

            return result;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            ArrayList<FilterItem2<Size>> newlist = (ArrayList<FilterItem2<Size>>) filterResults.values;

            // Copies and shows the result, redrawing all rows.
            visibleItems = new ArrayList<>(newlist);
            notifyDataSetChanged();
        }
    }

    public void setVisibleItems(List<FilterItem2<Size>> sizeItems) {
        // Replaces only visibleItems with a copy; no header pruning is applied to this list.
        visibleItems = new ArrayList<>(sizeItems);
        notifyDataSetChanged();
    }
}
