/*
 * Shows color filter choices in a RecyclerView as round swatches with a name, outlines checked
 * colors, and narrows the shown list by typed text. The list passed in is copied into colors,
 * which the adapter never replaces, while visibleColors holds what the rows show; the filter and
 * setVisibleColors replace only visibleColors. A swatch tap goes through ColorClickListener to
 * onColorSelected, which leaves the checked flag alone and hands the wanted new state to the
 * hosting ColorFilterSelectionActivity. Both lists hold the same FilterItem2 objects, so a checked
 * flag set through one is seen in the other.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.filter.ColorFilterSelectionActivity;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Color;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorFilterAdapter extends RecyclerView.Adapter implements Filterable {

    private final Activity activity;

    private Integer selectedColorId;
    private int normalBorderWidth;
    private int selectedBorderWidth;

    /**
     * The unfiltered source that every search starts from; it is copied once in the constructor
     * and not reassigned afterwards.
     */
    private List<FilterItem2<Color>> colors;
    /**
     * Holds exactly the rows RecyclerView shows; row positions given to click handlers index into
     * this list, not into colors.
     */
    private List<FilterItem2<Color>> visibleColors;

    private ColorFilter2 colorFilter = new ColorFilter2();


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ColorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItemView(parent, viewType);
    }

    public ColorFilterAdapter(Activity activity, List<FilterItem2<Color>> colors, Integer selectedColorId) {
        this.activity = activity;
        this.colors = new ArrayList<>(colors);
        this.visibleColors = new ArrayList<>(colors);
        this.selectedColorId = selectedColorId;

        // Border widths are converted from dp to pixels once here: 1 dp for unchecked swatches, 2
        // dp for checked ones.
        normalBorderWidth = DensityUtils.dipToPx(1);
        selectedBorderWidth = DensityUtils.dipToPx(2);
    }

    public ColorViewHolder inflateItemView(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_selection_list_item, parent, false);
        return new ColorViewHolder(v);
    }

    public void bindItemView(ColorViewHolder itemHolder, final int position) {
        // position indexes visibleColors, so after a search position 0 is the first matching
        // color, not the first color overall.
        final FilterItem2<Color> colorItem = visibleColors.get(position);
        itemHolder.label.setText(colorItem.getValue().getColorName());

        CircleImageView imageView = itemHolder.swatch;
        // A color with no image URL falls back to the plain circle drawable; otherwise the URL is
        // rewritten to the small color-image size before loading.
        if (!TextUtils.isEmpty(colorItem.getValue().getColorImage())) {
            String imageUrl = colorItem.getValue().getColorImage();

            imageUrl = ImageUrlUtil.buildResizedImageUrl(imageUrl, ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Color);
            ImageLoader.getInstance().loadImage(imageUrl, imageView);
        } else {
            imageView.setImageResource(R.drawable.color_circle);
        }

        updateBorder(colorItem.isChecked(), imageView);

        // A new listener is set on every bind because a recycled holder would otherwise keep a
        // listener pointing at the previous row's item and position.
        imageView.setOnClickListener(new ColorClickListener(this, position, colorItem));
    }

    /**
     * Asks for the opposite of the current checked flag, e.g. an unchecked item requests true; the
     * activity must be a ColorFilterSelectionActivity or the cast throws ClassCastException.
     */
    final void onColorSelected(int position, FilterItem2 colorItem,
                               View view) {
        ((ColorFilterSelectionActivity) activity).onColorToggled(position, !colorItem.isChecked(), view);
    }

    /**
     * Checked swatches get a black 2 dp border and unchecked ones a secondary1 1 dp border; both
     * branches set color and width so a recycled view never keeps the previous row's styling.
     */
    private void updateBorder(boolean checked, CircleImageView imageView) {
        int borderSize;
        if (checked) {
            imageView.setBorderColor(ContextCompat.getColor(activity, R.color.black));
            borderSize = selectedBorderWidth;
        } else {
            imageView.setBorderColor(ContextCompat.getColor(activity, R.color.secondary1));
            borderSize = normalBorderWidth;
        }

        imageView.setBorderWidth(borderSize);
    }

    @Override
    public int getItemCount() {
        return visibleColors.size();
    }

    @Override
    public Filter getFilter() {
        return colorFilter;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder{
        CircleImageView swatch;
        TextView label;

        public ColorViewHolder(View itemView) {
            super(itemView);
            swatch          = (CircleImageView)itemView.findViewById(R.id.imageSimple);
            label           = (TextView) itemView.findViewById(R.id.label);
        }
    }

    /**
     * Returns a new list on each call, so callers can reorder it without touching the adapter; the
     * items inside are the same objects.
     */
    public List<FilterItem2<Color>> getOriginalColors() {
        return new ArrayList<>(colors);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so the same color gets a different id when filtering
        // moves it.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    private class ColorFilter2 extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Both the constraint and each color name are lowercased before a substring test, so
            // the search ignores case and "re" matches both "Red" and "Green".
            constraint = constraint == null ? "" : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            // Reading colors rather than visibleColors means each search starts from the full
            // list, so typing "bl" after "b" does not depend on the earlier result.
            final List<FilterItem2<Color>> list = colors;

            int count = list.size();
            final ArrayList<FilterItem2<Color>> newlist = new ArrayList<>(count);

            if (!TextUtils.isEmpty(constraint))
            {
                for (int i = 0; i < count; i++)
                {
                    if ((""+list.get(i).getValue().getColorName()).toLowerCase().contains(constraint))
                    {
                        newlist.add(list.get(i));
                    }
                }
            }
            else
            {
                // An empty or null constraint keeps every color in its original order.
                for (int i = 0; i < count; i++)
                {
                    newlist.add(list.get(i));
                }
            }

            result.values = newlist;
            result.count = newlist.size();

            return result;
        }


        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults filterResults) {
            ArrayList<FilterItem2<Color>> newlist = (ArrayList<FilterItem2<Color>>) filterResults.values;

            // Copies the result list before showing it, then redraws every row.
            visibleColors = new ArrayList<>(newlist);
            notifyDataSetChanged();
        }
    }

    public void setVisibleColors(List<FilterItem2<Color>> colors) {
        // Takes a copy of the caller's list and leaves colors alone, so the next search starts
        // from the full list again.
        visibleColors = new ArrayList<>(colors);
        notifyDataSetChanged();
    }
}
