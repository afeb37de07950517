/*
 * Recycler adapter for the list of filters. Each bind shows the item's name and demo image, sets a
 * click listener that reports the item to OnFilterSelectedListener, and draws a border and
 * highlight colour when the item equals the one at selectedPosition. Clicks do not move the
 * highlight themselves; the owner must call setSelectedItem, which finds the matching index and
 * redraws the list.
 */
package com.mm.main.app.adapter.strorefront.filterbeautyimage;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.schema.filterbeautyimage.FilterImageRvItem;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class FilterImageRVAdapter extends RecyclerView.Adapter<FilterImageRVAdapter.FilterImageViewHolder> {

    private List<FilterImageRvItem> items;
    private OnFilterSelectedListener listener;

    /**
     * Starts at the first item, so binding any row reads items.get(0) and expects the list to be
     * non-empty.
     */
    private int selectedPosition = 0;

    public interface OnFilterSelectedListener {
        void onFilterSelected(FilterImageRvItem item);
    }

    public static class FilterImageViewHolder extends RecyclerView.ViewHolder {

        protected Unbinder unbinder;

        @BindView(R.id.vSelectedImageThumb)
        View vSelectedImageThumb;

        @BindView(R.id.imageThumb)
        ImageView imageThumb;

        @BindView(R.id.txtFilterName)
        TextView txtFilterName;

        public FilterImageViewHolder(final View view) {
            super(view);

            unbinder = ButterKnife.bind(this, view);
        }

        void bind(FilterImageRvItem item, OnFilterSelectedListener listener) {
            txtFilterName.setText(item.filterName);
            imageThumb.setImageResource(item.demoFilterImageId);
            // A new listener is set on each bind so that a recycled row reports its current item.
            itemView.setOnClickListener(new FilterImageClickListener(listener, item));
        }

        /**
         * Static, and it takes the listener as a parameter, so the click path holds no reference
         * to the holder.
         */
        static final void onItemClicked(OnFilterSelectedListener listener, FilterImageRvItem item, View view) {
            if (listener != null) {
                listener.onFilterSelected(item);
            }
        }
    }

    public FilterImageRVAdapter(@NonNull List<FilterImageRvItem> items, OnFilterSelectedListener listener) {
        this.items = new ArrayList<>(items);
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Positions at or beyond the size give null; a negative position still throws from get.
     */
    public FilterImageRvItem getItem(int position) {
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public FilterImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_image_item, parent, false);
        return new FilterImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FilterImageViewHolder holder, int position) {
        holder.bind(items.get(position), listener);

        // Rows are compared with equal() rather than by index, so every row equal to the selected
        // item is highlighted.
        if (items.get(position).equal(items.get(selectedPosition))) {
            holder.vSelectedImageThumb.setBackgroundResource(R.drawable.background_filter_border_image);
            holder.txtFilterName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary2));
        } else {
            holder.vSelectedImageThumb.setBackgroundResource(R.color.transparent);
            holder.txtFilterName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary3));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * selected must not be null. When several items match, the last matching index wins; when none
     * match, the previous selection stays.
     */
    public void setSelectedItem(FilterImageRvItem selected) {
        for (int i = 0; i < items.size(); i++) {
            if (selected.equal(items.get(i))) {
                selectedPosition = i;
            }
        }
        // The whole list is redrawn so the old highlighted row loses its border.
        notifyDataSetChanged();
    }
}
