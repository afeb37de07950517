/*
 * RecyclerView adapter that shows the choices of one FilterType as pickable rows (colour swatches
 * or checkable text) and tracks which ones are selected. A row click goes through
 * FilterItemClickListener to handleItemClick, which either reports an "all" option to the
 * PickupListener or toggles the item in selected. Each selection change rebinds every row and
 * informs the listener, if one is set. items holds the full list, while getItemCount limits how
 * many rows appear, based on the type and the collapsed flag.
 */
package com.mm.main.app.fragment.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.analytics.view.AnalysableRecyclerViewViewHolder;
import com.mm.main.app.backpress.FilterOptions;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Color;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FilterItemPickupAdapter<T> extends RecyclerView.Adapter {

    /**
     * iPosition is the clicked position for a toggle, -1 after clearSelection, and selected.size()
     * - 1 after setSelectedItems. objs is the adapter's own selected list, not a copy, except null
     * when a single-select toggle leaves nothing selected.
     */
    public interface PickupListener {
        void onSelectionChanged(FilterGroup.FilterType type, int iPosition, List objs);

        void onAllItemSelected(FilterGroup.FilterType type);
    }

    private Context context;
    /**
     * Full data set; getItemCount may show only the first few entries.
     */
    private List<T> items;
    /**
     * Toggling uses contains and remove, so item classes need an equals that matches the same
     * choice.
     */
    private List<T> selected;   // selected items
    private PickupListener listener;
    private FilterGroup.FilterType type;
    /**
     * When false, adding an item first drops every other selection, so at most one stays picked
     * through selectItem.
     */
    private boolean multiSelect = true;
    /**
     * Starts true, so only the first few rows show until setCollapsed(false).
     */
    private boolean collapsed = true;

    public FilterItemPickupAdapter(Context context, FilterGroup.FilterType type) {
        this.context = context;
        this.type = type;
        items = new ArrayList<>();
        selected = new ArrayList<>();
    }

    /**
     * The elements are copied into items, so later changes to the caller's list don't show; null
     * just empties the adapter. The selection is kept, even for items no longer present.
     */
    public void setItems(List<T> data) {
        items.clear();
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the live internal list; changing it without a notify call leaves the rows stale.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Select an item
     */
    public void selectItem(int position, T item) {

        // A non-negative position toggles the item, and a negative one clears everything. Example
        // in single-select with [A]: clicking B gives [B], and clicking B again gives [].
        if (position >= 0) {
            if (!selected.contains(item)) {
                if (!multiSelect) selected.clear();
                selected.add(item);
            } else {
                selected.remove(item);
            }
        } else {
            selected.clear();
        }

        notifyDataSetChanged();

        if (listener != null) {
            // Single-select with nothing left reports -1 and null. Multi-select passes the list
            // even when it is empty, together with the original position.
            if (!multiSelect && selected.size() == 0) {
                listener.onSelectionChanged(type, -1, null);
            } else {
                listener.onSelectionChanged(type, position, selected);
            }

        }
    }

    /**
     * Replaces the selection with the given elements (null clears it). multiSelect is not applied
     * here, so several items can end up selected in single-select mode.
     */
    public void setSelectedItems(List items) {
        selected.clear();
        if (items != null) selected.addAll(items);
        notifyDataSetChanged();

        // notify the listener
        if (listener != null) {
            // Example: three items report position 2, and an empty or null input reports -1. The
            // listener is called even when nothing changed.
            listener.onSelectionChanged(type, selected.size() - 1, selected);
        }
    }

    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();

        // Unlike selectItem, this always passes the list (now empty), never null.
        if (listener != null) {
            listener.onSelectionChanged(type, -1, selected);
        }
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public List<T> getSelectedItems() {
        return selected;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only PickupContentViewHolder.
        PickupContentViewHolder viewHolder = (PickupContentViewHolder) holder;
        bindContent(viewHolder, position);
    }

    /**
     * viewType is ignored; every row uses one layout, and bindContent shows either its colour part
     * or its text part.
     */
    public PickupContentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View v;
        v = LayoutInflater.from(context).inflate(R.layout.item_filter_pickup_layout, parent, false);
        return new PickupContentViewHolder(v);
    }

    public void bindContent(PickupContentViewHolder holder, int position) {
        T item = items.get(position);
        // The unused part is set INVISIBLE rather than GONE, so it keeps taking space in the row's
        // layout.
        if (type == FilterGroup.FilterType.COLOR) {
            holder.colorLayout.setVisibility(View.VISIBLE);
            holder.contentTv.setVisibility(View.INVISIBLE);

            if (item instanceof Color) {
                Color color = (Color) item;
                // A colour without an image hides the swatch, so a recycled row doesn't keep
                // showing an earlier colour's picture.
                if (!TextUtils.isEmpty(color.getColorImage())) {
                    holder.colorIv.setVisibility(View.VISIBLE);
                    String imageUrl = ImageUrlUtil.buildResizedImageUrl(color.getColorImage(),
                            ImageUrlUtil.ImageSize.Tiny,
                            ImageUrlUtil.ImageType.Color);

                    ImageLoader.getInstance().loadImageWithPlaceholder(imageUrl, R.drawable.brand_placeholder, holder.colorIv);
                } else {
                    holder.colorIv.setVisibility(View.GONE);
                }
            }

            // Colour rows show selection through the background drawable; text rows use the
            // checked state below.
            if (selected.contains(item)) {
                holder.colorLayout.setBackgroundResource(R.drawable.bg_filter_pickup_checked);
            } else {
                holder.colorLayout.setBackgroundResource(R.drawable.bg_filter_pickup_uncheck);
            }
        } else {
            holder.colorLayout.setVisibility(View.INVISIBLE);
            holder.contentTv.setVisibility(View.VISIBLE);

            // FilterOptions supplies its own display name; a String is shown as it is.
            if (item instanceof FilterOptions) {
                FilterOptions filterOptions = (FilterOptions) item;
                holder.contentTv.setText(filterOptions.obtainPickupName());

            } else if (item instanceof String) {
                holder.contentTv.setText((String) item);
            }
            holder.contentTv.setChecked(selected.contains(item));
        }

        // A new listener is made on each bind, capturing this row's item and position, so a
        // recycled holder reports the item it now shows.
        holder.itemView.setOnClickListener(new FilterItemClickListener(this, item, position));
    }

    /**
     * An "all" option never changes the selection here; the listener decides what it means.
     */
    final void handleItemClick(Object data, int position, View view) {
        if (data instanceof FilterOptions) {
            FilterOptions options = (FilterOptions) data;
            if (options.isAllItem()) {
                if (listener != null) {
                    listener.onAllItemSelected(type);
                }
            } else {
                selectItem(position, (T) data);
            }
        } else {
            selectItem(position, (T) data);
        }
    }

    /**
     * Changes only the row count from getItemCount; items and selected are untouched.
     */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Limits per type, collapsed/expanded: LABEL 3/21, COLOR 3/all, other types 6/21, and
        // CATEGORIES always all. Example: 10 items of another type while collapsed give min(10, 6)
        // = 6 rows.
        int collapsedMax = 3;
        int expandedMax = 21;
        if (type != FilterGroup.FilterType.LABEL) {
            if (type == FilterGroup.FilterType.COLOR) {
                expandedMax = items.size();
            } else {
                collapsedMax = 6;
            }
        }

        if (type == FilterGroup.FilterType.CATEGORIES) {
            return items.size();
        }
        if (collapsed) {
            return Math.min(items.size(), collapsedMax);
        }
        return Math.min(items.size(), expandedMax);
    }

    public void setListener(PickupListener listener) {
        this.listener = listener;
    }

    /**
     * Its three views are filled by ButterKnife.bind in the constructor, through the matching
     * _ViewBinding class.
     */
    public static class PickupContentViewHolder extends AnalysableRecyclerViewViewHolder {

        @BindView(R.id.item_filter_pickup_content)
        CheckedTextView contentTv;

        @BindView(R.id.item_filter_pickup_color_layout)
        LinearLayout colorLayout;

        @BindView(R.id.item_filter_pickup_color)
        CircleImageView colorIv;

        PickupContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
