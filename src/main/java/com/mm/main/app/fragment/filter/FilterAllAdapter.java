/*
 * Shows a flat list of filter options in a RecyclerView, each row a checked text with an arrow
 * that marks selection, and supplies first-letter sections for a side index. setItems replaces the
 * rows, and bindContent styles each row and attaches an AllItemClickListener. handleItemClick
 * toggles an item through selectItem, which redraws all rows and reports the whole selection to
 * the PickupListener, tagged with the filter type given at construction. getSections rebuilds the
 * table that getPositionForSection reads, so it must run first.
 */
package com.mm.main.app.fragment.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.backpress.FilterOptions;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterAllAdapter<T> extends RecyclerView.Adapter implements SectionIndexer {

    /**
     * items are the rows shown. selectedItems holds the chosen items and is matched with contains
     * and remove, so by equals and not by position.
     */
    private List<T> items, selectedItems;
    private FilterGroup.FilterType type;
    private Context context;
    private FilterItemPickupAdapter.PickupListener listener;
    /**
     * Index i holds the adapter position of the first row of section i. It is rebuilt by each
     * getSections call and is null before the first one.
     */
    private ArrayList<Integer> sectionPositions;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every row uses the content holder, since onCreateViewHolder ignores viewType.
        bindContent((PickupContentViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createContentViewHolder(parent, viewType);
    }

    public FilterAllAdapter(Context context, FilterGroup.FilterType type, FilterItemPickupAdapter.PickupListener listener){
        this.context = context;
        this.type = type;
        this.listener = listener;
        this.items = new ArrayList<>();
        this.selectedItems = new ArrayList<>();
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show until setItems runs again. A null argument clears all rows.
     */
    public void setItems(List<T> items){
        this.items.clear();

        if(items != null){
            this.items.addAll(items);
        }

        notifyDataSetChanged();
    }

    /**
     * Toggles membership: an item already selected is removed, otherwise it is appended, so two
     * calls with equal items restore the earlier selection. The listener receives selectedItems
     * itself, not a copy.
     */
    public void selectItem(int parentIndex, T item){
        if (!selectedItems.contains(item)) {
            selectedItems.add(item);
        } else {
            selectedItems.remove(item);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(type, parentIndex, selectedItems);
        }
    }

    /**
     * Replaces the whole selection, and null clears it. The listener is told with -1 as
     * parentIndex instead of a row index.
     */
    public void setSelectedItems(List items) {
        selectedItems.clear();
        if (items != null) {
            selectedItems.addAll(items);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(type, -1, selectedItems);
        }
    }

    public PickupContentViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(context)
                .inflate(R.layout.item_filter_all_pickup, parent, false);
        return new PickupContentViewHolder(view);
    }

    /**
     * Only FilterOptions items get text, style and a click listener. Any other item gets only the
     * check state set below.
     */
    public void bindContent(PickupContentViewHolder holder, final int itemIndex) {
        final T item = items.get(itemIndex);

        if(item instanceof  FilterOptions){
            FilterOptions options = ((FilterOptions) item);
            holder.contentTv.setText(options.obtainPickupName());
            // The all entry is shown as a header: bold 18sp dark grey and disabled. Ordinary
            // options are 14sp light grey and enabled. Both branches set every property because
            // holders are recycled and would otherwise keep the other style.
            if(options.isAllItem()){
                holder.contentTv.setTypeface(Typeface.DEFAULT_BOLD);
                holder.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                holder.contentTv.setTextColor(Color.argb(0xff, 0x33, 0x33, 0x33));
                holder.contentTv.setEnabled(false);
            }else {
                holder.contentTv.setTypeface(Typeface.DEFAULT);
                holder.contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                holder.contentTv.setTextColor(Color.argb(0xff, 0x99, 0x99, 0x99));
                holder.contentTv.setEnabled(true);
            }

            holder.itemView.setOnClickListener(new AllItemClickListener(this, options, itemIndex, item));
        }

        // The arrow and the check mark always agree, both following whether selectedItems contains
        // the item.
        if (selectedItems.contains(item)) {
            holder.selectIv.setVisibility(View.VISIBLE);
            holder.contentTv.setChecked(true);
        }
        else {
            holder.selectIv.setVisibility(View.INVISIBLE);
            holder.contentTv.setChecked(false);
        }
    }

    // The "all" entry is a header and cannot be toggled.
    final void handleItemClick(FilterOptions options, int itemIndex, Object item,
                                      View v){
        if(!options.isAllItem())
            selectItem(itemIndex, (T)item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Object[] getSections() {
        // Makes one section per distinct upper-cased first letter, with anything outside A-Z
        // mapped to '#'. Only the first row of each letter records a position, so equal letters
        // must be adjacent. Rows Apple, Adidas, 3M, Zara give A, #, Z at positions 0, 2, 3.
        // obtainPickupName must be non-empty because charAt(0) is read.
        List<String> sections = new ArrayList<>();
        sectionPositions = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i< size;i++){
            T item = items.get(i);
            if(item instanceof  FilterOptions) {
                FilterOptions options = ((FilterOptions) item);
                String s = String.valueOf(options.obtainPickupName().charAt(0)).toUpperCase();
                if (!s.matches("[a-zA-Z]"))
                    s = "#";
                if(!sections.contains(s)){
                    sections.add(s);
                    sectionPositions.add(i);
                }
            }
        }
        return sections.toArray(new String[0]);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // sectionIndex must be below the count returned by the last getSections call.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    /**
     * Row holder whose contentTv and selectIv are filled by ButterKnife.bind from the row layout.
     */
    public static class PickupContentViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.item_filter_all_pickup_content)
        CheckedTextView contentTv;

        @BindView(R.id.item_filter_all_arrow)
        ImageView selectIv;

        PickupContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
