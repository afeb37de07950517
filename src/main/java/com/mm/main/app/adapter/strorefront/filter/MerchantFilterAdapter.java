/*
 * Lists merchants for a filter screen in a ListView, each row with a logo, up to two name lines
 * and a tick when checked, and narrows the list by typed text. originalMerchants is the source for
 * searching and visibleMerchants is what the rows show; getView, getItem and toggleSelection all
 * index visibleMerchants. MerchantFilter rebuilds visibleMerchants from originalMerchants on each
 * search, while setVisibleMerchants and resetVisibleMerchants replace it directly. Both lists hold
 * the same FilterItem2 objects, so a checked flag toggled in the visible list also shows in the
 * original list.
 */
package com.mm.main.app.adapter.strorefront.filter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.manager.ImageLoader;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class MerchantFilterAdapter extends BaseAdapter implements Filterable {
    protected final StorefrontActivity activity;
    protected List<FilterItem2<Merchant>> originalMerchants;
    protected List<FilterItem2<Merchant>> visibleMerchants;
    protected MerchantFilter merchantFilter;
    private Drawable tickIcon;
    private Integer selectedMerchantId;

    public MerchantFilterAdapter(StorefrontActivity activity, List<FilterItem2<Merchant>> merchants, Integer selectedMerchantId) {
        this.activity = activity;
        this.originalMerchants = new ArrayList<>(merchants);
        this.visibleMerchants = new ArrayList<>(merchants);
        this.selectedMerchantId = selectedMerchantId;
        // The tick drawable is loaded once and the same instance is put on every checked row.
        this.tickIcon = activity.getResources().getDrawable(R.drawable.icon_tick);
    }

    @Override
    public int getCount() {
        return visibleMerchants.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleMerchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams") @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterItem2<Merchant> merchantItem = visibleMerchants.get(position);

        if (convertView == null) {
            // A recycled convertView is reused as is, so every field below is set on each call,
            // including clearing the tick, or the previous merchant's state would show.
            convertView = activity.getLayoutInflater().inflate(R.layout.merchant_filter_selection_item, null, true);
        }

        ImageView brandLogo = (ImageView) convertView.findViewById(R.id.ivBrandLogo);
        // The header logo URL is rewritten to the small merchant-image size before loading.
        String imageUrl = ImageUrlUtil.buildResizedImageUrl(merchantItem.getValue().getHeaderLogoImage(), ImageUrlUtil.ImageSize.Small, ImageUrlUtil.ImageType.Merchant);
        ImageLoader.getInstance().loadImage(imageUrl, brandLogo);

        TextView merchantName = (TextView) convertView.findViewById(R.id.tvName1);
        // Each name line is hidden with GONE when empty, so a merchant with only one name takes
        // one line instead of leaving a blank gap.
        if(!TextUtils.isEmpty(merchantItem.getValue().getMerchantName())){
            merchantName.setText(merchantItem.getValue().getMerchantName());
            merchantName.setVisibility(View.VISIBLE);
        } else {
            merchantName.setVisibility(View.GONE);
        }

        TextView merchantNameInvariant = (TextView) convertView.findViewById(R.id.tvName2);
        if(!TextUtils.isEmpty(merchantItem.getValue().getMerchantNameInvariant())){
            merchantNameInvariant.setText(merchantItem.getValue().getMerchantNameInvariant());
            merchantNameInvariant.setVisibility(View.VISIBLE);
        } else {
            merchantNameInvariant.setVisibility(View.GONE);
        }

        ImageView tickView = (ImageView) convertView.findViewById(R.id.image);
        if (merchantItem.isChecked()) {
            tickView.setImageDrawable(tickIcon);
        } else {
            tickView.setImageDrawable(null);
        }

        return convertView;
    }

    /**
     * Flips the checked flag of the visible row in place; a negative position is ignored and one
     * past the end throws. No notifyDataSetChanged is called, so the caller must refresh the list
     * to show the new tick.
     */
    public void toggleSelection(Integer position) {
        if (position >= 0) {
            visibleMerchants.get(position).setChecked(!visibleMerchants.get(position).isChecked());
        }
    }

    @Override
    public Filter getFilter() {
        // The filter is created on first request and the same instance is returned afterwards.
        if (merchantFilter == null) {
            merchantFilter = new MerchantFilter();
        }
        return merchantFilter;
    }

    public List<FilterItem2<Merchant>> getOriginalMerchants() {
        return new ArrayList<>(originalMerchants);
    }

    public List<FilterItem2<Merchant>> getVisibleMerchants() {
        return new ArrayList<>(visibleMerchants);
    }

    public void setVisibleMerchants(List<FilterItem2<Merchant>> merchants) {
        visibleMerchants = new ArrayList<>(merchants);

        MerchantFilterAdapter.this.notifyDataSetChanged();
    }

    public void resetVisibleMerchants() {
        // Unlike setVisibleMerchants this does not copy: visibleMerchants becomes the same list
        // object as originalMerchants until the next search or set replaces it.
        visibleMerchants = originalMerchants;

        MerchantFilterAdapter.this.notifyDataSetChanged();
    }

    /*
     * Filters the original list of merchants, updates the visible merchants, and calls notifyDataSetChanged.
     * Override getSearchText to return different strings for each merchant.  Once this is done,
     * typing in the search box will search those strings.
     */
    public class MerchantFilter extends Filter {
        protected MerchantFilter() {}

        protected String getSearchText(Merchant merchant) {
            // The invariant name comes first with a space after it, e.g. "abc" and "xyz" give "abc
            // xyz", so a search for "c x" matches across both names; a null name is concatenated
            // as the text "null".
            return merchant.getMerchantNameInvariant() + " " + merchant.getMerchantName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The constraint is lowercased here and each search text below, which makes the match
            // ignore case.
            constraint = constraint == null ? "" : constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            int count = originalMerchants.size();
            final List<FilterItem2<Merchant>> newlist = new ArrayList<>(count);

            if (!TextUtils.isEmpty(constraint)) {
                for (FilterItem2<Merchant> merchant : originalMerchants) {
                    String searchText = getSearchText(merchant.getValue()).toLowerCase();
                    if (searchText.contains(constraint)) {
                        newlist.add(merchant);
                    }
                }
            } else {
                // An empty or null constraint shows every merchant in original order.
                newlist.addAll(originalMerchants);
            }
            result.values = newlist;
            result.count = newlist.size();

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The cast relies on performFiltering having stored an ArrayList in values.
            ArrayList<FilterItem2<Merchant>> newlist = (ArrayList<FilterItem2<Merchant>>) results.values;

            visibleMerchants = new ArrayList<>(newlist);
            notifyDataSetChanged();
        }
    }
}
