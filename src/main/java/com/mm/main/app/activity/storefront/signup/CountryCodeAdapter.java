/*
 * Feeds a list of countries to a RecyclerView, one row per country showing its name and mobile
 * code, with a mark on the selected row. setCountries replaces the data and selects the first
 * entry. A row click records the new selection, redraws every row and tells the listener. The
 * selected id is the only state that rows share.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.main.app.schema.Country;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class CountryCodeAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<Country> countries = new ArrayList<>();
    private OnItemClickListener listener;

    /**
     * Compared with each row's geo country id to decide which row shows the mark.
     */
    private String selectedCountryId;

    public CountryCodeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Null empties the current list. Otherwise the given list is stored by reference, not copied,
     * and the first country becomes selected. An empty list keeps the previous selection.
     */
    public void setCountries(List<Country> countries) {
        if (null == countries) {
            this.countries.clear();
        } else {
            this.countries = countries;
            if (countries.size() > 0) {
                this.selectedCountryId = countries.get(0).getGeoCountryId();
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row, since both the old and the new selected rows must change their mark.
     */
    private void setSelectedCountryId(String selectedCountryId) {
        this.selectedCountryId = selectedCountryId;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((CountryCodeHolder) holder, position);
    }

    public CountryCodeHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so layout params from the root of the row layout are not
        // applied.
        View inflater = LayoutInflater.from(context).inflate(R.layout.item_pop_country_code, null, false);
        return new CountryCodeHolder(inflater);
    }

    public void bindHolder(final CountryCodeHolder holder, final int position) {
        Country bean = countries.get(position);
        // Name and mobile code are joined with no separator.
        holder.countryCodeTv.setText(bean.getGeoCountryName() + bean.getMobileCode());
        // INVISIBLE rather than GONE keeps the mark's space, so the row text stays in the same
        // place on every row.
        holder.markIv.setVisibility(bean.getGeoCountryId().equals(selectedCountryId) ? View.VISIBLE : View.INVISIBLE);
        // A new listener is set on every bind, so a recycled row always reports its current
        // country.
        holder.itemView.setOnClickListener(view -> onItemClicked(bean, holder, view));
    }

    @Override
    public int getItemCount() {
        return countries.size();
    }

    interface OnItemClickListener {
        void onItemClick(View view, Country country);
    }

    static class CountryCodeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_pop_country_code_content)
        TextView countryCodeTv;
        @BindView(R.id.item_pop_country_code_mark)
        ImageView markIv;

        CountryCodeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both steps are skipped when there is no listener, so without one a click does not even
     * change the selection.
     */
    final void onItemClicked(Country country, CountryCodeHolder holder, View view) {
        if (listener != null) {
            setSelectedCountryId(country.getGeoCountryId());
            listener.onItemClick(holder.itemView, country);
        }
    }

}
