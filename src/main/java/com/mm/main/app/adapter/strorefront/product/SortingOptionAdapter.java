/*
 * Shows sorting option labels in a list, with a tick beside the row whose position equals
 * selectedPosition. The labels are copied at construction. setSelectedPosition only stores the new
 * value, so the caller must refresh the list to move the tick.
 */
package com.mm.main.app.adapter.strorefront.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class SortingOptionAdapter extends BaseAdapter {

    private final Activity activity;

    private List<String> items;

    /**
     * This is boxed and is unboxed when compared with the int position, so it must not be null
     * while rows are drawn.
     */
    private Integer selectedPosition;

    private Drawable checkIcon;

    public SortingOptionAdapter(final Activity activity, List<String> items, Integer selectedPosition) {
        this.activity = activity;
        this.items = new ArrayList<>(items);
        this.selectedPosition = selectedPosition;
        // The icon is loaded once and shared by whichever row is selected.
        checkIcon = activity.getResources().getDrawable(R.drawable.icon_tick);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ids are just the positions.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        String item = items.get(position);

        View rowView = view;
        // reuse views
        if (rowView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // No parent is given, so attachToRoot has no effect and the row is returned
            // unattached; the lint suppression covers this null root.
            rowView = inflater.inflate(R.layout.sorting_option_selection_list_item, null, true);
        }

        TextView label = (TextView) rowView.findViewById(R.id.label);
        label.setText(item);

        ImageView imageView = (ImageView) rowView.findViewById(com.yalantis.ucrop.R.id.image);
        // Every row either sets or clears the icon, so a recycled row never keeps the tick from
        // its old position.
        if (selectedPosition == position) {
            imageView.setImageDrawable(checkIcon);
        } else {
            imageView.setImageDrawable(null);
        }

        return rowView;
    }

    /**
     * This does not notify the list; call notifyDataSetChanged afterwards so the rows redraw with
     * the new tick.
     */
    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
