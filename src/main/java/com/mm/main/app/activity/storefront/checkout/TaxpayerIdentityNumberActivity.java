/*
 * Lets the user choose a tax option from a list built on the TaxpayerIdentity passed in the
 * intent, and returns the choice. On confirm, a company option needs a name and a tax number of
 * 15, 18 or 20 alphanumeric characters. A failed check shows a dialog and keeps the activity open.
 * Otherwise the selected type, plus the number and name for a company, is written into the
 * identity, which goes back under "result" with RESULT_OK.
 */
package com.mm.main.app.activity.storefront.checkout;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.adapter.strorefront.checkout.TaxpayerIdentityNumberAdapter;
import com.mm.main.app.checkout.TaxInfo;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.TaxpayerIdentity;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.storefront.app.R;

public class TaxpayerIdentityNumberActivity extends BaseActivity {

    @BindView(R.id.rvTax)
    RecyclerView rvTax;

    private TaxpayerIdentityNumberAdapter adapter;
    private TaxpayerIdentity taxpayerIdentity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_taxpayer_identity_number);
        setUnbinder(ButterKnife.bind(this));


        Intent intent = getIntent();
        // The extra is optional. Without it the adapter receives null and the result intent
        // carries no "result" extra.
        if (intent != null && intent.getSerializableExtra("TAX_IDENTITY_EXTRA") != null) {
            taxpayerIdentity = (TaxpayerIdentity) intent.getSerializableExtra("TAX_IDENTITY_EXTRA");
        }

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        adapter = new TaxpayerIdentityNumberAdapter(taxpayerIdentity);
        rvTax.setHasFixedSize(true);
        rvTax.setLayoutManager(new LinearLayoutManager(this));
        rvTax.setAdapter(adapter);
        // Asks the list to refresh after the adapter is attached.
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btnConfirm)
    public void btnConfirmClick() {
        TaxInfo selectedOption = adapter.getSelectedOption();
        switch (selectedOption.getTaxType()) {
            case TAX_COMPANY: {
                // len1 is the tax number length and len2 is the name length. For example, name
                // "ABC" with number "" gives len1 0, so the first dialog shows and the method
                // returns without finishing.
                int len1 = selectedOption.getTaxNumber().length();
                int len2 = selectedOption.getName().length();
                if (len1 == 0 || len2 == 0 ) {
                    ErrorDialogUtils.showSingleButtonDialog(this, "", "请填写单位名称和纳税人识别号", StringUtils2.getLocalizedString("OK"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onMissingNameDismiss(dialog, which);
                                }
                            });
                    return;
                } else if (len1 == 15 || len1 == 18 || len1 == 20) {
                    if (!ValidationUtil.isValidAlphanumericCode(selectedOption.getTaxNumber())) {
                        ErrorDialogUtils.showSingleButtonDialog(this, "", "纳税人识别号格式有误",  StringUtils2.getLocalizedString("OK"),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onFormatErrorDismiss(dialog, which);
                                    }
                                });
                        return;
                    }
                } else {
                    ErrorDialogUtils.showSingleButtonDialog(this, "", "纳税人识别号位数有误",  StringUtils2.getLocalizedString("OK"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    onLengthErrorDismiss(dialog, which);
                                }
                            });
                    return;
                }
            }
            break;
            case TAX_INDIVIDUAL: {
                String userName = UserSession.getInstance().getUser().getLastName() + " " + UserSession.getInstance().getUser().getFirstName();
            }
            break;
        }

        // Once validation passes, the activity always ends with RESULT_OK, whether or not an
        // identity is attached.
        Intent intent = new Intent();
        if (taxpayerIdentity != null) {

            // Maps the option's tax type onto TaxpayerType. Only COMPANY also copies the number
            // and the name.
            switch (selectedOption.getTaxType()) {
                case TAX_NO_NEED: {
                    taxpayerIdentity.setTaxpayerType(TaxpayerIdentity.TaxpayerType.NO_NEED);
                }
                break;
                case TAX_INDIVIDUAL: {
                    taxpayerIdentity.setTaxpayerType(TaxpayerIdentity.TaxpayerType.INDIVIDUAL);
                }
                break;
                case TAX_COMPANY: {
                    taxpayerIdentity.setIdentityNumber(selectedOption.getTaxNumber());
                    taxpayerIdentity.setName(selectedOption.getName());
                    taxpayerIdentity.setTaxpayerType(TaxpayerIdentity.TaxpayerType.COMPANY);
                }
                break;
            }
            intent.putExtra("result", taxpayerIdentity);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The dialog button handlers do nothing. The activity stays open for correction because
     * btnConfirmClick returned before reaching finish.
     */
    static final void onMissingNameDismiss(DialogInterface dialog, int whichButton) {
        return;
    }

    static final void onLengthErrorDismiss(DialogInterface dialog, int whichButton) {
        return;
    }

    static final void onFormatErrorDismiss(DialogInterface dialog, int whichButton) {
        return;
    }
}
