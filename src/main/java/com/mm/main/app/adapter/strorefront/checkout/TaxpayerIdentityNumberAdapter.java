/*
 * Offers three taxpayer options (no need, individual, company) as checkable rows and captures a
 * name and tax number for the company option. The constructor builds the options in a fixed order.
 * Given a saved TaxpayerIdentity, it marks the matching option as saved and selected. A row tap
 * goes through TaxpayerOptionClickListener to onOptionClicked, which clears every saved flag,
 * marks the tapped option and rebinds all rows. Binding the company row stores its two EditTexts
 * in fields, and getSelectedOption copies their text back into the company option.
 */
package com.mm.main.app.adapter.strorefront.checkout;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.checkout.TaxInfo;
import com.mm.main.app.schema.TaxpayerIdentity;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

public class TaxpayerIdentityNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<TaxInfo> options = new ArrayList<>();
    /**
     * Stays null when the constructor receives null and no row has been tapped.
     */
    private TaxInfo selectedOption;
    /**
     * Point at the company row's EditTexts from its latest bind; getSelectedOption reads them.
     */
    private EditText nameInput;
    private EditText identityNumberInput;

    public TaxpayerIdentityNumberAdapter(@Nullable TaxpayerIdentity taxpayerIdentity){
        // Each option starts with an empty name and number. Only the company option gets them
        // filled, and only from a saved identity.
        TaxInfo noNeed = new TaxInfo(TaxInfo.TaxType.TAX_NO_NEED, "", "");
        TaxInfo individual = new TaxInfo(TaxInfo.TaxType.TAX_INDIVIDUAL, "", "");
        TaxInfo company = new TaxInfo(TaxInfo.TaxType.TAX_COMPANY, "", "");
        options.add(noNeed);
        options.add(individual);
        options.add(company);

        if(taxpayerIdentity != null){
            switch (taxpayerIdentity.getTaxpayerType()){
                case NO_NEED:
                    noNeed.setSaved(true);
                    selectedOption = noNeed;
                    break;
                case INDIVIDUAL:
                    individual.setSaved(true);
                    selectedOption = individual;
                    break;
                case COMPANY:
                    company.setSaved(true);
                    company.setName(taxpayerIdentity.getName());
                    company.setTaxNumber(taxpayerIdentity.getIdentityNumber());
                    selectedOption = company;
                    break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.taxpayer_identity_number_layout_item, parent, false);
        return new TaxpayerIdentifyNumberHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        TaxInfo option = options.get(position);
        if(holder instanceof TaxpayerIdentifyNumberHolder){
            TaxpayerIdentifyNumberHolder identityNumberHolder = (TaxpayerIdentifyNumberHolder) holder;

            // Every bind first hides the input area, and only the company case shows it again. A
            // recycled holder therefore never keeps inputs left over from a company binding.
            identityNumberHolder.llTaxInput.setVisibility(View.GONE);
            identityNumberHolder.cbSelected.setChecked(option.isSaved());
            // A new listener is created on each bind so the click carries this row's option.
            identityNumberHolder.llRootView.setOnClickListener(new TaxpayerOptionClickListener(this, option));

            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) identityNumberHolder.llTaxInput.getLayoutParams();

            switch (option.getTaxType()){
                case TAX_NO_NEED:
                    identityNumberHolder.tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_FAPIAO_NO_NEED"));
                    // Zero height collapses the input area for options without fields; the company
                    // case sets 100dp instead.
                    ll.height = DensityUtils.dipToPx(0);
                    break;

                case TAX_INDIVIDUAL:
                    identityNumberHolder.tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_FAPIAO_INDIVIDUAL"));
                    ll.height = DensityUtils.dipToPx(0);
                    break;

                case TAX_COMPANY:
                    identityNumberHolder.tvTitle.setText(StringUtils2.getLocalizedString("LB_CA_FAPIAO_UNIT"));
                    identityNumberHolder.llTaxInput.setVisibility(View.VISIBLE);
                    ll.height = DensityUtils.dipToPx(100);
                    int visibility = View.GONE;
                    // The input area stays visible for the company row, but its two fields appear
                    // only once company is the selected option. Otherwise they are GONE inside the
                    // 100dp area.
                    if( selectedOption != null && selectedOption.getTaxType() == TaxInfo.TaxType.TAX_COMPANY){
                        visibility = View.VISIBLE;
                    }

                    // Overwritten each time the company row binds, so these fields follow
                    // whichever holder showed that row last.
                    nameInput = identityNumberHolder.etTaxName;
                    nameInput.setVisibility(visibility);
                    nameInput.setText(option.getName());
                    identityNumberInput = identityNumberHolder.etTaxIdentityNumber;
                    identityNumberInput.setVisibility(visibility);
                    identityNumberInput.setText(option.getTaxNumber());
                    break;
            }
            identityNumberHolder.llTaxInput.setLayoutParams(ll);


        }
    }

    public class TaxpayerIdentifyNumberHolder  extends RecyclerView.ViewHolder{

        @BindView(R.id.cbSelected)
        CheckBox cbSelected;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        @BindView(R.id.llTaxInput)
        LinearLayout llTaxInput;

        @BindView(R.id.llRootView)
        LinearLayout llRootView;

        @BindView(R.id.etTaxName)
        EditText etTaxName;

        @BindView(R.id.etTaxIdentityNumber)
        EditText etTaxIdentityNumber;

        protected Unbinder unbinder;

        TaxpayerIdentifyNumberHolder(View itemView){
            super((itemView));
            unbinder = ButterKnife.bind(this, itemView);
            llTaxInput.setVisibility(View.GONE);
        }

    }

    /**
     * Order matters. Clearing first leaves exactly one option saved, then notifyDataSetChanged
     * rebinds all rows so the checkboxes and company fields reflect that choice.
     */
    final void onOptionClicked(@NonNull TaxInfo option, @SuppressWarnings("UnusedParameters") @NonNull View view) {
        clearSelection();
        option.setSaved(true);
        selectedOption = option;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal of the tax type, so each of the three options has its own view type,
        // though all share one layout.
        return options.get(position).getTaxType().ordinal();
    }

    private void clearSelection() {
        for(TaxInfo option : options)
            option.setSaved(false);
    }

    public TaxInfo getSelectedOption(){

        // Company text is read from the EditTexts only here, so the option's name and number are
        // current only after this call.
        if(selectedOption.getTaxType() == TaxInfo.TaxType.TAX_COMPANY){

            if(nameInput != null)
                selectedOption.setName(nameInput.getText().toString());


            if(identityNumberInput != null)
                selectedOption.setTaxNumber(identityNumberInput.getText().toString());

        }
        return selectedOption;
    }
}
