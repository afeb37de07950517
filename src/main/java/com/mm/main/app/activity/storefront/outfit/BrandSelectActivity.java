/*
 * Lets the user tag up to five followed merchants and hands the picks back to the caller as a
 * result. onCreate reads the preselected merchants from the launch intent, shows them as a
 * horizontal logo strip, then loads the followed merchants; on success each loaded merchant
 * becomes a list row, checked when it matches a preselected one. Row taps and logo taps both end
 * in updateBrandSelection, which keeps the strip and the count label in step with the rows.
 * merchantAdapter stays null until that load succeeds, so code that can run earlier checks it
 * first.
 */
package com.mm.main.app.activity.storefront.outfit;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.outfit.LogoImageRVAdapter;
import com.mm.main.app.adapter.strorefront.outfit.MerchantFilterAdapter;
import com.mm.main.app.checkout.FilterItem2;
import com.mm.main.app.decoration.MarginDecoration;
import com.mm.main.app.layout.WrapContentLinearLayoutManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LocaleManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Brand;
import com.mm.main.app.schema.Merchant;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.MmSearchBar;
import com.mm.main.app.view.SearchBarUtils;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class BrandSelectActivity extends BaseActivity implements MmSearchBar.SearchBarListener {

    @BindView(R.id.listViewOutfitBrand)
    ListView listViewOutfitBrand;

    @BindView(R.id.searchView)
    MmSearchBar searchView;

    @BindView(R.id.rvPostTaggedBrands)
    RecyclerView rvPostTaggedBrands;

    @BindView(R.id.tvTaggedBrandLimit)
    TextView tvTaggedBrandLimit;

    /**
     * Null until loadBrands succeeds; holds every followed merchant with its checked flag.
     */
    private MerchantFilterAdapter merchantAdapter;
    /**
     * Its item count is the number of tagged merchants, which onItemClicked checks against the
     * limit of five.
     */
    private LogoImageRVAdapter logoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outfit_brand_filter_selection);
        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = findViewById(R.id.mm_toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        searchView.setHint(R.string.LB_CA_SEARCH);
        searchView.setMmSearchBarListener(this);

        // The caller must put this bundle on the intent; without it the next line throws a
        // NullPointerException.
        Bundle merchantBundle = getIntent().getBundleExtra("EXTRA_SELECTED_BRAND_BUNDLE");
        List<Merchant> selectedBrands = (List<Merchant>)merchantBundle.getSerializable("EXTRA_SELECTED_BRAND");

        // 2 dp in pixels, used for two of the four margins around each logo.
        int brandPostDecoration = DensityUtils.dipToPx(2);
        logoAdapter = new LogoImageRVAdapter(this, selectedBrands, null, null);
        // Tapping a logo untags that merchant: the matching row, if the list has loaded, is
        // unchecked and redrawn, then the logo is removed and the label refreshed.
        logoAdapter.setListener(new LogoImageRVAdapter.OnLogoClickListener() {
            @Override
            public void onMerchantClick(Merchant merchant) {
                // The brand list may not be loaded yet
                if(merchantAdapter != null) {
                    // Matches by merchant id because the logos come from the intent and the rows
                    // from the network response, so they are different objects.
                    for(FilterItem2<Merchant> filterItem : merchantAdapter.getOriginalMerchants()){
                        if(filterItem.getValue().getMerchantId() == merchant.getMerchantId()){
                            filterItem.setChecked(false);
                            if(merchantAdapter != null){
                                merchantAdapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
                updateBrandSelection(merchant,false);
            }

            @Override
            public void onBrandClick(Brand brand) {

            }
        });
        rvPostTaggedBrands.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));
        rvPostTaggedBrands.addItemDecoration(new MarginDecoration(brandPostDecoration,brandPostDecoration,0,0));
        rvPostTaggedBrands.setAdapter(logoAdapter);


        // Shows the starting count before the network list arrives, e.g. "2 / 5" when two
        // merchants were passed in.
        updateLimitText();
        loadBrands(selectedBrands);
    }

    private void loadBrands(List<Merchant> selectedBrands){

        ServiceProvider.getInstance().getFollowApi().getFollowedMerchants(UserSession.getInstance().getUserKey(),0,100).enqueue(new ApiCallback<List<Merchant>>(this) {
            @Override
            public void onSuccess(Response<List<Merchant>> response) {
                List<Merchant> merchants = response.body();
                ArrayList<FilterItem2<Merchant>> mFilterItem = new ArrayList<>();

                // A null body still yields an adapter, just one with no rows.
                if(merchants != null) {

                    for (Merchant merchant : merchants) {
                        FilterItem2<Merchant> filterItem = new FilterItem2<>(merchant);

                        // Mark merchants that were already selected
                        for (int i = 0; i < selectedBrands.size(); i++) {
                            if (selectedBrands.get(i).getMerchantId() == filterItem.getValue().getMerchantId()) {
                                filterItem.setChecked(true);
                                // Removing the match lets each preselected entry check at most one
                                // row and shortens the scan for later merchants; entries that
                                // match no merchant stay in the list and get no row.
                                selectedBrands.remove(i);
                                break;
                            }
                        }
                        mFilterItem.add(filterItem);
                    }

                }

                // Built only here, so the list has no rows, and so takes no taps, until a load
                // succeeds.
                merchantAdapter = new MerchantFilterAdapter(BrandSelectActivity.this,mFilterItem, -1);

                listViewOutfitBrand.setAdapter(merchantAdapter);
                listViewOutfitBrand.setTextFilterEnabled(false);
                listViewOutfitBrand.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
        });
    }

    @OnItemClick
    public void onItemClicked(int position){

        // position indexes the visible, possibly search-filtered rows, so every lookup here goes
        // through getVisibleMerchants. Unchecking is always allowed, checking only while fewer
        // than five logos show: with 5 logos, tapping an unchecked row does nothing, while tapping
        // a checked row unchecks it and the label becomes "4 / 5".
        if(merchantAdapter.getVisibleMerchants().get(position).isChecked() || logoAdapter.getItemCount() < 5) {

            listViewOutfitBrand.setItemChecked(position, listViewOutfitBrand.isItemChecked(position));
            merchantAdapter.toggleSelection(position);

            // Read after toggleSelection so the logo strip follows the new state.
            boolean isSelected = merchantAdapter.getVisibleMerchants().get(position).isChecked();
            updateBrandSelection(merchantAdapter.getVisibleMerchants().get(position).getValue(),isSelected);
        }

    }

    /**
     * Row taps and logo taps both end here, so the strip and the count label stay in step.
     */
    private void updateBrandSelection(Merchant merchant, boolean isSelected){
        if(isSelected){
            logoAdapter.addMerchant(merchant);
        }else{
            logoAdapter.removeMerchant(merchant);
        }

        updateLimitText();
    }

    private void updateLimitText(){
        // Uses the app's locale for the digits; the 5 must match the limit in onItemClicked.
        String limitText = String.format(LocaleManager.getInstance().getLocale(),"%d / %d",logoAdapter.getItemCount(),5);
        tvTaggedBrandLimit.setText(limitText);
    }

    @OnClick
    protected void proceedOk(){
        ActivityUtil.hideKeyboard(this);

        // Reuses the launching intent as result data, so the caller gets its own extras back
        // alongside EXTRA_RESULT_BUNDLE.
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        ArrayList<Merchant> selectedBrands = getSelectedBrands();
        bundle.putSerializable("EXTRA_RESULT", selectedBrands);
        data.putExtra("EXTRA_RESULT_BUNDLE", bundle);
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Walks the full item list, not the filtered one, so selections hidden by the current search
     * are still returned. Preselected merchants absent from the loaded list are not returned. Before
     * the list has loaded, the merchants passed in and still shown as logos are returned.
     */
    private ArrayList<Merchant> getSelectedBrands(){
        ArrayList<Merchant> selectedfriends = new ArrayList<>();
        if (merchantAdapter == null) {
            selectedfriends.addAll(logoAdapter.getMerchants());
            return selectedfriends;
        }

        List<FilterItem2<Merchant>> items = merchantAdapter.getOriginalMerchants();

        for(int i = 0; i< items.size(); i++){
            if(items.get(i).isChecked()){
                selectedfriends.add(items.get(i).getValue());
            }
        }

        return selectedfriends;
    }

    @Override
    public void onSearchTextChanged(CharSequence text) {
        if (merchantAdapter != null) {
            merchantAdapter.getFilter().filter(text);
        }
    }

    @Override
    public void onSearchCleared() {
        if (merchantAdapter != null) {
            merchantAdapter.getFilter().filter("");
        }
    }

    @Override
    public void onSearchSubmitted(CharSequence submittedText) {
    }

    @Override
    public String getPlaceholderText() {
        return SearchBarUtils.getHint(this);
    }
}
