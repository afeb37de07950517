/*
 * Recycler adapter for a row of beauty options. The category at categoryIndex in categories
 * decides whether row 0 acts as a disabled default entry. The selection is kept as an int: a click
 * reaches onItemClicked through BeautyImageClickListener, which stores the row position, redraws
 * every row and notifies the listener. Each bind draws the "on" or "off" icon and text colour by
 * comparing the item's type ordinal with that stored value. The holder fixes each row's width when
 * it is created, based on the item count at that moment.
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
import com.mm.main.app.beauty.BeautyProcessor;
import com.mm.main.app.schema.filterbeautyimage.BeautyImageRvItem;
import com.mm.main.app.utils.DensityUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class BeautyImageRVAdapter extends RecyclerView.Adapter<BeautyImageRVAdapter.BeautyImageViewHolder> {

    private List<BeautyImageRvItem> items;
    private OnBeautyItemSelectedListener listener;
    /**
     * Indexed by categoryIndex in every bind, so it must contain that index.
     */
    List<BeautyProcessor.BeautySettings> categories;

    private int categoryIndex = 0;
    /**
     * -1 means nothing is selected; getSelectedItem returns null in that case.
     */
    private int selectedPosition = -1;

    public interface OnBeautyItemSelectedListener {
        void onItemSelected(BeautyImageRvItem item);
    }

    public static class BeautyImageViewHolder extends RecyclerView.ViewHolder {

        protected Unbinder unbinder;

        @BindView(R.id.imageThumb)
        ImageView imageThumb;

        @BindView(R.id.txtBeautyName)
        TextView txtBeautyName;

        float thumbSizeDp = 44;
        float spacingDp = 4;

        /**
         * itemCount is the adapter size when the holder is created. Widths are not recomputed when
         * the list later changes.
         */
        public BeautyImageViewHolder(final View itemView, int itemCount) {
            super(itemView);

            unbinder = ButterKnife.bind(this, itemView);

            // With no items the layout width is left as inflated, which also avoids dividing by
            // zero.
            if (itemCount == 0) {
                return;
            }

            // Share the screen width between all items, but never go below the thumbnail size
            float itemFittedWidth = (DensityUtils.getScreenWidth() - DensityUtils.dipToPxRounded(spacingDp * itemCount)) / itemCount;
            // Example at a density of 3 on a 1080px screen with 5 items: the spacing is 20dp =
            // 60px, (1080 − 60) / 5 = 204px, which is above the 44dp = 132px minimum, so each row
            // is 204px wide. With 10 items, (1080 − 120) / 10 = 96px is raised to 132px.
            float w = DensityUtils.dipToPxRounded(thumbSizeDp);
            itemFittedWidth = itemFittedWidth < w ? w : itemFittedWidth;
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = (int) itemFittedWidth;
            itemView.setLayoutParams(layoutParams);
        }
    }

    public BeautyImageRVAdapter(@NonNull List<BeautyImageRvItem> items,
                                List<BeautyProcessor.BeautySettings> categories,
                                OnBeautyItemSelectedListener listener) {
        // The adapter keeps its own copy, so later changes to the caller's list do not change the
        // row count.
        this.items = new ArrayList<>(items);
        this.listener = listener;
        this.categories = categories;
    }

    @Override
    public BeautyImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.beauty_image_item, parent, false);
        // The current count is passed so that each new holder can size its row to fit the screen.
        return new BeautyImageViewHolder(view, getItemCount());
    }

    public void setCategoryIndex(int categoryIndex) {
        this.categoryIndex = categoryIndex;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * selectedPosition is used as a list index here, so it must be below the item count or get
     * throws.
     */
    public BeautyImageRvItem getSelectedItem() {
        if (selectedPosition < 0) {
            return null;
        }
        return items.get(selectedPosition);
    }

    @Override
    public void onBindViewHolder(BeautyImageRVAdapter.BeautyImageViewHolder holder, int position) {
        final BeautyImageRvItem item = items.get(position);
        holder.txtBeautyName.setText(item.beautyName);

        // In a default category the first row gets no click listener. Clicking it does nothing,
        // and a recycled holder does not keep an older listener.
        if (position == 0 && categories.get(categoryIndex).isDefault()) {
            holder.itemView.setOnClickListener(null);
        } else {
            holder.itemView.setOnClickListener(new BeautyImageClickListener(this, position, item));
        }

        // A row shows the off icon and the secondary3 colour when it is the first row of a default
        // category, or when it is any other row whose type ordinal differs from selectedPosition.
        // The first row of a non-default category always shows the on state.
        if ((position == 0 && categories.get(categoryIndex).isDefault())
            || ( position != 0 && item.type.ordinal() != selectedPosition )) {
            holder.imageThumb.setImageResource(item.beautyOffIconId);
            holder.txtBeautyName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary3));
        } else {
            holder.imageThumb.setImageResource(item.beautyIconId);
            holder.txtBeautyName.setTextColor(ContextCompat.getColor(MyApplication.appContext, R.color.secondary2));
        }
    }

    final void onItemClicked(int position, BeautyImageRvItem item, View view) {
        // Every row is redrawn, because the previously highlighted row must also switch back to
        // its off state.
        selectedPosition = position;
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(item);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
