/*
 * Shows category filter entries, both section titles and category chips, in a RecyclerView and
 * sizes each chip to a share of a row of maxUnits units. The constructor copies the list into
 * allItems and visibleItems and runs computeSpans. computeSpans measures each category name with
 * the activity's textFilterMeasure view, stores a unit count on the item, packs items into rows
 * and pads each row's last item. CategoryFilter searches allItems, drops empty sections and
 * publishes into visibleItems. Chip clicks and title check boxes call back into the activity,
 * which must be a CategoryFilterSelectionActivity.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.CodeInjectPluginAgent;
import com.mm.main.app.activity.storefront.filter.CategoryFilterSelectionActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.schema.Category;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private final Activity activity;
    /**
     * Units per row: computeSpans divides the available width by this, and every item's unit count
     * is clamped to at most this many.
     */
    int maxUnits = 40;

    /**
     * Full list the search scans; it is assigned only in the constructor.
     */
    private List<FilterItem2> allItems;
    /**
     * Entries currently shown; positions from the RecyclerView index this list, and computeSpans
     * writes unit counts onto its items.
     */
    private List<FilterItem2> visibleItems;

    private CategoryFilter filter = new CategoryFilter();
    private Integer defaultSpan;

    private class CategoryFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint == null ? "" : constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();

            final List<FilterItem2> list = allItems;

            int count = list.size();
            final List<FilterItem2> nlist = new ArrayList<>(count);


            // An empty query keeps everything; otherwise titles and other non-chip entries are
            // always kept, and only TYPE_FILTER_LIST items must contain the lowercased query in
            // their category name.
            if (TextUtils.isEmpty(constraint)) {
                nlist.addAll(list);
            } else {
                for (int i = 0; i < count; i++) {
                    if (list.get(i).getType() == FilterItem2.FilterType.TYPE_FILTER_LIST) {
                        String filterableString = "" + ((Category) list.get(i).getValue()).getCategoryName();
                        if (filterableString.toLowerCase().contains(filterString)) {
                            nlist.add(list.get(i));
                        }
                        continue;
                    }
                    nlist.add(list.get(i));
                }
            }

            // Drops a title directly followed by another title, meaning a section left with no
            // chips; stepping i back rechecks the new pair at the same index. Example: [T1, T2,
            // T3, b] becomes [T2, T3, b] and then [T3, b].
            for (int i = 0; i < nlist.size() - 1; i++) {
                if (nlist.get(i).getType().equals(FilterItem2.FilterType.TYPE_FILTER_TITLE) &&
                        nlist.get(i + 1).getType().equals(FilterItem2.FilterType.TYPE_FILTER_TITLE)) {
                    nlist.remove(i);
                    i--;
                }
            }

            // A title left at the end has no chips after it; after the loop above at most one such
            // title can remain there.
            if (!nlist.isEmpty() && nlist.get(nlist.size() - 1).getType() == FilterItem2.FilterType.TYPE_FILTER_TITLE) {
                nlist.remove(nlist.size() - 1);
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<FilterItem2> filterList = (ArrayList<FilterItem2>) results.values; // has the filtered values
            // Only the shown list changes; computeSpans does not run again, so items keep the unit
            // counts computed in the constructor.
            visibleItems = new ArrayList<>(filterList);
            notifyDataSetChanged();
        }
    }


    public CategoryFilterAdapter(Activity activity, List<FilterItem2> list, Integer selectedPos) {
        this.activity = activity;
        this.allItems = new ArrayList<>(list);
        this.visibleItems = new ArrayList<>(list);
        this.defaultSpan = selectedPos;

        // Requires the activity's layout to already contain the textFilterMeasure TextView, since
        // computeSpans looks it up through the activity.
        computeSpans();
    }

    public class TitleViewHolder2 extends RecyclerView.ViewHolder {
        CheckBox checkAll;
        TextView titleView;
        View headerLine;
        FilterItem2 item;
        boolean initialized = true;


        public TitleViewHolder2(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.sizeFilterHeaderTextView);
            headerLine = v.findViewById(R.id.headerLine);
            checkAll = (CheckBox) v.findViewById(R.id.checkAll);
        }

        /**
         * Stores the item and reattaches the check listener, which reads item at change time so a
         * recycled holder reports its latest title.
         */
        public void bind(FilterItem2 item) {
            this.item = item;

            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @Instrumented
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The change goes to the two agent hooks first, then to the activity with the
                    // current checked state.
                    VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                    CodeInjectPluginAgent.onCheckedChanged(this, buttonView, isChecked);
                    ((CategoryFilterSelectionActivity) activity).toggleFilterItem(TitleViewHolder2.this.item, isChecked, buttonView);
                }
            });
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout labelGroup;
        AppCompatButton badge;
        LinearLayout backgroundGroup;

        public ItemViewHolder(View v) {
            super(v);
            labelGroup = (LinearLayout) v.findViewById(R.id.labelGroup);
            badge = (AppCompatButton) v.findViewById(R.id.tvBadge);
            backgroundGroup = (LinearLayout) v.findViewById(R.id.backgroundGroup);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the FilterType ordinal from getItemViewType; titles get the check-box header
        // layout and every other type gets the chip layout.
        FilterItem2.FilterType currentType = FilterItem2.FilterType.values()[viewType];
        if (currentType == FilterItem2.FilterType.TYPE_FILTER_TITLE) {
            return new TitleViewHolder2(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_filter_header_item, parent, false));
        } else {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.category_simple_selection_list_item, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        FilterItem2 currentitem = visibleItems.get(position);

        switch (currentitem.getType()) {
            case TYPE_FILTER_LIST:
                ItemViewHolder ivh = ((ItemViewHolder) holder);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ivh.backgroundGroup.getLayoutParams();

                ivh.badge.setText(((Category) currentitem.getValue()).getCategoryName());
                int leftMargin = DensityUtils.dipToPx(5);
                int rightMargin = DensityUtils.dipToPx(5);


                if (currentitem.isSelectable()) {
                    leftMargin = DensityUtils.dipToPx(5);
                }

                if (currentitem.isCollapsed()) {
                    rightMargin = DensityUtils.dipToPx(5);
                }

                lp.setMargins(leftMargin, 0, rightMargin, 0);

                ivh.backgroundGroup.setLayoutParams(lp);

                // Chip style follows the Category's own selection flag, not FilterItem2's checked
                // flag.
                applySelectionStyle(((Category) currentitem.getValue()).getIsSelected(), ivh);

                // The click uses the position from this bind and requests the opposite of the
                // category's current selection.
                ivh.badge.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        CodeInjectPluginAgent.onClick(view);
                        ((CategoryFilterSelectionActivity) activity).toggleFilterItemAt(position, !((Category) currentitem.getValue()).getIsSelected(), view);
                    }
                });

                ivh.badge.requestFocus();

                break;
            case TYPE_FILTER_TITLE:
                TitleViewHolder2 vh = (TitleViewHolder2) holder;
                // The listener is removed before setChecked so restoring the saved state does not
                // call toggleFilterItem; bind adds it back below.
                vh.checkAll.setOnCheckedChangeListener(null);
                vh.checkAll.setChecked(currentitem.isChecked());
                if (currentitem.isChecked()) {
                    vh.checkAll.setTextColor(ContextCompat.getColor(activity,R.color.mm_red));
                }else{
                    vh.checkAll.setTextColor(ContextCompat.getColor(activity,R.color.secondary2));
                }
                vh.titleView.setText(currentitem.getValue().toString());
                vh.titleView.setPadding(0, 0, 0, 0);
                vh.bind(currentitem);
                vh.checkAll.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void applySelectionStyle(boolean isSelected, ItemViewHolder viewHolder) {
        if (isSelected) {
            // TODO: replace deprecation api call
            viewHolder.badge.setBackground(MyApplication.appContext.getResources()
                    .getDrawable(R.drawable.filter_selected_background));
            viewHolder.badge.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.filter_selected_icon, 0);
        } else {
            viewHolder.badge.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            // TODO: replace deprecation api call
            viewHolder.badge.setBackground(MyApplication.appContext.getResources()
                    .getDrawable(R.drawable.filter_unselection_background));
        }

        // Padding is set after the background because setting a background drawable can replace
        // the view's padding with the drawable's own.
        viewHolder.badge.setPadding(DensityUtils.dipToPx(7),
                0,
                DensityUtils.dipToPx(7),
                0);

    }


    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    /**
     * Returns the unit count that computeSpans stored in the item's index.
     */
    public int getItemSpan(int position) {
        return visibleItems.get(position).getIndex();
    }

    @Override
    public int getItemViewType(int position) {
        // Pairs with onCreateViewHolder, which turns the ordinal back into a FilterType.
        return visibleItems.get(position).getType().ordinal();
    }

    public static int getAvailableWidth() {
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        return screenWidth - DensityUtils.dipToPx(40);
    }

    void computeSpans() {
        // Pixel width of one unit; for example, 1000 px available / 40 units = 25 px.
        int unit = getAvailableWidth() / maxUnits;

        TextView sampleTextview = (TextView) this.activity.findViewById(R.id.textFilterMeasure);
        Rect bounds = new Rect();
        Paint textPaint = sampleTextview.getPaint();

        boolean toblock = false;

        int currentIndex = 0;
        for (FilterItem2 filterItem : visibleItems) {
            if (filterItem.getValue() instanceof Category) {
                Category c = (Category) filterItem.getValue();
                textPaint.getTextBounds(c.getCategoryName(), 0, c.getCategoryName().length(), bounds);
                // Chip width is the text width plus the sample view's side paddings plus 8dp on
                // each side.
                int width = bounds.width() + sampleTextview.getPaddingLeft() + sampleTextview.getPaddingRight() + DensityUtils.dipToPx(8) * 2;
                // Adding 0.5 before rounding rounds up: 130 px at 25 px per unit gives round(5.7)
                // = 6, and an exact 5.0 also gives round(5.5) = 6. The result is clamped to
                // 1..maxUnits.
                filterItem.setIndex(Math.max(1, Math.min(maxUnits, Math.round(((float) width / (float) unit) + 0.5f))));
            } else {
                // Non-category entries such as titles take a full row, and the entry before each
                // of them, plus the final entry, is flagged visible.
                filterItem.setIndex(maxUnits);
                if (currentIndex != 0) {
                    visibleItems.get(currentIndex - 1).setVisible(true);
                }
            }
            currentIndex++;
        }
        if (visibleItems.size() > 0) {
            visibleItems.get(visibleItems.size() - 1).setVisible(true);
        }

        int currentSpan = 0;
        int spanStart = 0;
        int spanEnd = 0;
        int i = 0;

        // Greedy row packing: an item joins the current row while the running total stays strictly
        // under maxUnits; otherwise the finished row goes to layoutRow and a new row starts at i.
        // A full-row entry never fits after anything, so it always closes the previous row.
        for (i = 0; i < visibleItems.size(); i++) {
            FilterItem2 currentItem = visibleItems.get(i);

            if (i == 0) {
                currentSpan = currentItem.getIndex();
                continue;
            }

            if (currentSpan + currentItem.getIndex() < maxUnits) {
                currentSpan += currentItem.getIndex();
                spanEnd = i;
                if (i == visibleItems.size() - 1) {
                    toblock = true;
                }
                continue;
            }

            layoutRow(spanStart, spanEnd, currentSpan);
            currentSpan = currentItem.getIndex();
            spanStart = i;
            if (i == visibleItems.size() - 1 && spanStart != spanEnd) {
                toblock = true;
            }
            spanEnd = spanStart;
        }

        // The final row is laid out only when toblock was set while reaching the last entry.
        if (toblock) {
            layoutRow(spanStart, spanEnd, currentSpan);
        }
    }

    /**
     * Marks the row's first item selectable and its last item collapsed. For rows of two or more
     * items, the last item then gets the remainder of the free units divided by the row's item
     * count. Example: units 12, 10 and 8 leave 10 free over 3 items; 10 / 3 = 3 remainder 1, so
     * the last item becomes 9.
     */
    private void layoutRow(int spanStart, int spanEnd, int currentSpan) {
        int remainUnits = maxUnits - currentSpan;
        int count = spanEnd - spanStart + 1;
        int remainByCount = remainUnits / count;

        remainUnits = remainUnits - remainByCount * count;

        int spanMin = maxUnits;

        visibleItems.get(spanStart).setSelectable(true);
        visibleItems.get(spanEnd).setCollapsed(true);

        for (int j = spanStart; j <= spanEnd; j++) {
            FilterItem2 filterItem2 = visibleItems.get(j);
            if (filterItem2.getIndex() < spanMin) {
                spanMin = filterItem2.getIndex();
            }
        }
        if (spanEnd - spanStart > 0) {
            FilterItem2 filterItem2 = visibleItems.get(spanEnd);
            filterItem2.setIndex(filterItem2.getIndex() + remainUnits);
        }
    }

    public void setVisibleItems(List<FilterItem2> list) {
        // Replaces only the shown list; allItems and the stored unit counts stay as they are.
        visibleItems = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public List<FilterItem2> getAllItems() {
        // Returns a copy, so callers cannot change the search source through it.
        return new ArrayList<>(allItems);
    }

}
