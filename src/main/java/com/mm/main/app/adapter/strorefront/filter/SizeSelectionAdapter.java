/*
 * Lists sizes in a ListView with a tick on checked rows and narrows them by typed text.
 * originalSizes is the source that SizeNameFilter searches, and visibleSizes is what getView,
 * getItem and toggleSelection index into. Both lists share the same FilterItem2 objects, so
 * toggling a visible row changes its checked flag in the original list too.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.schema.Size;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class SizeSelectionAdapter extends BaseAdapter implements Filterable {
    private final Activity activity;
    private List<FilterItem2<Size>> visibleSizes;
    private List<FilterItem2<Size>> originalSizes;
    private Drawable tickIcon;
    private Integer selectedSizeId;

    private SizeNameFilter sizeFilter = new SizeNameFilter();

    public SizeSelectionAdapter(Activity activity, List<FilterItem2<Size>> sizes, Integer selectedSizeId) {
        this.activity = activity;
        this.originalSizes = new ArrayList<>(sizes);
        this.visibleSizes = new ArrayList<>(sizes);
        this.selectedSizeId = selectedSizeId;
        // The tick drawable is loaded once and reused for every checked row.
        tickIcon = activity.getResources().getDrawable(R.drawable.icon_tick);
    }

    @Override
    public int getCount() {
        return visibleSizes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleSizes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterItem2<Size> sizeItem = visibleSizes.get(position);

        if (convertView == null) {
            // A recycled convertView keeps its old contents, so the label and tick are always set,
            // with a null drawable clearing the tick on unchecked rows.
            convertView = activity.getLayoutInflater().inflate(R.layout.simple_selection_list_item, null, true);
        }

        ((TextView) convertView.findViewById(R.id.label)).setText(sizeItem.getValue().getSizeName());

        ImageView tickView = (ImageView) convertView.findViewById(R.id.image);
        if (sizeItem.isChecked()) {
            tickView.setImageDrawable(tickIcon);
        } else {
            tickView.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Flips a visible row's checked flag in place and ignores negative positions; no
     * notifyDataSetChanged is called, so the caller must refresh to show it.
     */
    public void toggleSelection(Integer position) {
        if (position >= 0) {
            visibleSizes.get(position).setChecked(!visibleSizes.get(position).isChecked());
        }
    }

    @Override
    public Filter getFilter() {
        return sizeFilter;
    }

    /**
     * Returns a new list on each call; the items inside are the same objects the adapter uses.
     */
    public List<FilterItem2<Size>> getOriginalSizes() {
        return new ArrayList<>(originalSizes);
    }

    private class SizeNameFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint = constraint == null ? "" : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            final List<FilterItem2<Size>> list = originalSizes;

            int count = list.size();
            final ArrayList<FilterItem2<Size>> newlist = new ArrayList<>(count);

            if (!TextUtils.isEmpty(constraint)) {
                for (int i = 0; i < count; i++) {
                    // Matches against the lowercased string form of the Size object, produced by
                    // its toString, rather than the sizeName shown in the row.
                    if (("" + list.get(i).getValue()).toLowerCase().contains(constraint)) {
                        newlist.add(list.get(i));
                    }
                }
            } else {
                // An empty or null constraint keeps every size in its original order.
                for (int i = 0; i < count; i++) {
                    newlist.add(list.get(i));
                }
            }

            result.values = newlist;
            result.count = newlist.size();

            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<FilterItem2<Size>> newlist = (ArrayList<FilterItem2<Size>>) results.values;

            // Copies the result before showing it and redraws the list.
            visibleSizes = new ArrayList<>(newlist);
            SizeSelectionAdapter.this.notifyDataSetChanged();
        }
    }
}
