/*
 * Shows a popup list of countries for choosing a mobile code and reports the chosen country to the
 * context that opened it. The popup acts as the adapter's click listener. When a row is clicked it
 * forwards the country to the listener taken in onInit, if there is one, and then dismisses
 * itself.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.mm.main.app.schema.Country;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.BasePopupWindow;
import com.mm.storefront.app.R;

import java.util.List;

public class CountryCodePopDialog extends BasePopupWindow implements CountryCodeAdapter.OnItemClickListener{

    @BindView(R.id.country_code_recycle)
    RecyclerView countryCodeRv;

    /**
     * Kept apart from anything the base class stores, and used to build the layout manager and the
     * adapter.
     */
    private Context context2;
    private CountryCodeAdapter adapter;
    private OnCountryCodeSelectedListener listener2;

    /**
     * initRecyclerView dereferences countryCodeRv, so the base constructor must already have bound
     * it.
     */
    public CountryCodePopDialog(Context context) {
        super(context);
        this.context2 = context;

        initRecyclerView();
    }

    @Override
    protected void onInit(Context context) {
        super.onInit(context);

        // Only a context that implements the interface receives selections. Any other context just
        // sees the popup dismiss.
        if (context instanceof OnCountryCodeSelectedListener) {
            listener2 = (OnCountryCodeSelectedListener) context;
        }
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context2);
        countryCodeRv.setLayoutManager(layoutManager);

        adapter = new CountryCodeAdapter(context2, this);
        countryCodeRv.setAdapter(adapter);
    }

    public void setCountries(List<Country> countries) {
        adapter.setCountries(countries);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_country_code_layout;
    }

    @Override
    protected int getContentWidth() {
        // Fixed width of 125 dp converted to whole pixels.
        return DensityUtils.dipToPxRounded(125.0f);
    }

    @Override
    public void onItemClick(View view, Country country) {
        if (null != listener2) {
            listener2.onCountryCodeSelected(country);
        }

        this.dismiss();
    }

    public interface OnCountryCodeSelectedListener {
        void onCountryCodeSelected(Country country);
    }
}
