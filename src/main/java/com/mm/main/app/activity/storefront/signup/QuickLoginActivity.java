/*
 * Collects a country code and mobile number for quick login or signup, then starts
 * VerifyCodeActivity. onCreate reads the WeChat flag, builds the agreement line with two tappable
 * links, and loads the country list asynchronously; the first country becomes the default. Each
 * edit updates the clear button and the Next button, whose rule depends on the selected mobile
 * code. Next validates the number against the country and passes the flag, country and number in a
 * bundle. Picking a country from the popup updates the label and length limit and clears the
 * number. Back goes to SignupFlow.confirmSignupCancel.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.setting.AboutCopyRightActivity;
import com.mm.main.app.checkout.SettingsMenuItem;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.schema.Country;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.view.CodeErrorTextView;
import com.mm.storefront.app.R;
import com.sina.weibo.sdk.utils.UIUtils;

import java.util.List;

public class QuickLoginActivity extends BaseActivity implements CountryCodePopDialog.OnCountryCodeSelectedListener {

    @BindView(R.id.category_back)
    LinearLayout btnBack;

    @BindView(R.id.tvError)
    CodeErrorTextView tvError;

    @BindView(R.id.quick_country_code)
    TextView countryCodeTv;

    @BindView(R.id.quick_mobile)
    EditText mobileEt;

    @BindView(R.id.quick_clear)
    LinearLayout btnClear;

    @BindView(R.id.quick_login_next)
    Button btnNext;

    @BindView(R.id.quick_login_agreement_tips)
    TextView agreementTv;

    /**
     * Bundle keys under which VerifyCodeActivity receives the selected country and the typed
     * number.
     */
    private final String countryKey = "COUNTRY";
    private final String mobileKey = "MOBILE_NUM";
    /**
     * Only these two codes get length rules. For any other code, Next is enabled once the number
     * is not empty.
     */
    private final String chinaMobileCode = "+86";
    private final String hongKongMobileCode = "+852";

    /**
     * Filled by the loadCountries callback. The popup dialog is given this list only when the
     * dialog is first created.
     */
    private List<Country> countries;
    private CountryCodePopDialog countryCodeDialog;


    /**
     * Stays null until the country list arrives, and updateNextButtonState does nothing until
     * then.
     */
    private Country selectedCountry;
    private boolean isWechat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quick_login);
        setUnbinder(ButterKnife.bind(this));

        // Extras are absent when the screen is started without them, in which case isWechat stays
        // false.
        if (getIntent().getExtras() != null) {
            isWechat = getIntent().getExtras().getBoolean("isWechat", false);
        }

        setupAgreementText();
        loadCountries();
    }

    private void setupAgreementText() {
        // Each link opens AboutCopyRightActivity and passes the ordinal of an AboutLink value as
        // about_extra_intent: LICENSE here, PRIVACY_POLICY for the second link.
        final ClickableLinkSpan privacyPolicyLinkSpan =
                new ClickableLinkSpan(this, view -> {
                    Intent intent = new Intent(QuickLoginActivity.this, AboutCopyRightActivity.class);
                    intent.putExtra("about_extra_intent", SettingsMenuItem.AboutLink.LICENSE.ordinal());
                    startActivity(intent);
                });

        // The line is assembled as plain prefix, linked protocol text, plain "and", then linked
        // privacy text. setText first replaces any earlier content before the appends.
        agreementTv.setText(getString(R.string.string_agree));

        SpannableString toSAgreement = new SpannableString(getString(R.string.string_agree_protocol));
        // The span covers the whole protocol string, so a tap anywhere on that text opens the
        // page.
        toSAgreement.setSpan(privacyPolicyLinkSpan, 0, toSAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.append(toSAgreement);

        agreementTv.append(getString(R.string.LB_CA_AND));

        final ClickableLinkSpan privacySpan =
                new ClickableLinkSpan(this, view -> {
                    Intent privacyIntent = new Intent(QuickLoginActivity.this, AboutCopyRightActivity.class);
                    privacyIntent.putExtra("about_extra_intent", SettingsMenuItem.AboutLink.PRIVACY_POLICY.ordinal());
                    startActivity(privacyIntent);
                });

        SpannableString privacyAgreement = new SpannableString(getString(R.string.string_agree_privacy));
        privacyAgreement.setSpan(privacySpan, 0, privacyAgreement.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementTv.append(privacyAgreement);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        agreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void loadCountries(){
        // The first entry becomes the default selection, so an empty list would make get(0) throw.
        AddressDataLoader.fetchCountries(this, countries -> {
            this.countries =countries;
            selectedCountry = this.countries.get(0);
            updateCountryCodeText();
        });
    }

    @OnTextChanged(value = R.id.quick_mobile, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence text) {
        // The clear button shows only while the field holds text.
        btnClear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        updateNextButtonState();
    }

    @OnClick(R.id.quick_clear)
    void onClearClick(View view) {
        mobileEt.setText("");
    }

    @OnClick(R.id.quick_login_next)
    void onNextClick(View view) {
        //1.  检查手机号是否是有效的
        String mobileString = mobileEt.getEditableText().toString();
        // This check uses the selected country's mobile code and goes beyond the length rule that
        // enabled the button.
        boolean isPhoneType = ValidationUtil.isValidPhoneForCountry(selectedCountry.getMobileCode(), mobileString);

        if (isPhoneType) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isWechat", isWechat);
            bundle.putSerializable(countryKey, selectedCountry);
            // The number is read again here; it is the same text that was just validated.
            bundle.putString(mobileKey, mobileEt.getText().toString());

            Intent intent = new Intent(this, VerifyCodeActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            tvError.setErrorType(CodeErrorTextView.ErrorType.ERR);
            // The error shows for 2000 ms.
            ErrorDialogUtils.showTimedMessage(tvError, null, StringUtils2.getLocalizedString("MSG_ERR_CA_MOBILE_PATTERN"), QuickLoginActivity.this, 2000L, false);
        }
    }

    @OnClick(R.id.quick_country_code)
    void onCountryCodeClick(View view) {
        // The dialog is created once, on the first tap, and reused afterwards.
        if (null == this.countryCodeDialog) {
            this.countryCodeDialog = new CountryCodePopDialog(this);
            countryCodeDialog.setCountries(countries);
        }
        CountryCodePopDialog countryCodeDialog = this.countryCodeDialog;
        TextView anchor = countryCodeTv;
        // Offsets of -4 dp and -10 dp shift the popup left and up from its usual position below
        // the label.
        int xOffset = UIUtils.dip2px(-4, this);
        int yOffset = UIUtils.dip2px(-10, this);
        countryCodeDialog.showAsDropDown(anchor, xOffset, yOffset);
        // GrowingIO hook for the popup shown above
        if (VdsAgent.isRightClass("com/mm/main/app/activity/storefront/signup/CountryCodePopDialog", "showAsDropDown", "(Landroid/view/View;II)V", "android/widget/PopupWindow")) {
            VdsAgent.showAsDropDown((PopupWindow) countryCodeDialog, anchor, xOffset, yOffset);
        }

    }

    @OnClick(R.id.category_back)
    void onBackClick(View view) {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // The system back key and the on-screen back button both end here, and super.onBackPressed
        // is not called, so leaving is left to SignupFlow's confirmation.
        SignupFlow.getInstance().confirmSignupCancel(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus, for example when
        // VerifyCodeActivity opens.
        ActivityUtil.hideKeyboard(this);
    }

    @Override
    public void onCountryCodeSelected(Country country) {
        this.selectedCountry = country;
        updateCountryCodeText();
        // +86 limits input to 11 characters and +852 to 8. For any other code the filters are left
        // as they were.
        if (selectedCountry.getMobileCode().equals(chinaMobileCode)) {
            mobileEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        } else if (selectedCountry.getMobileCode().equals(hongKongMobileCode)) {
            mobileEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
        }

        // Clearing triggers onTextChanged. The explicit disable keeps Next off until a number is
        // typed.
        mobileEt.setText("");
        btnNext.setEnabled(false);
    }

    private void updateCountryCodeText() {
        // The country list can arrive after unbind has cleared the label, so the null check skips
        // the update.
        if (null != countryCodeTv) {
            countryCodeTv.setText(
                    String.format("%s%s",
                            selectedCountry.getGeoCountryName(),
                            selectedCountry.getMobileCode())
            );
        }
    }

    private void updateNextButtonState() {
        // Also runs for the setText("") in onCountryCodeSelected. Before the countries load it
        // returns early, leaving Next as the layout set it.
        if (null == selectedCountry) {
            return;
        }
        String mobile = mobileEt.getEditableText().toString();
        // For +86, 11 characters enable Next and 10 disable it; for +852 the threshold is 8. Other
        // codes enable Next for any non-empty number and rely on the check in onNextClick.
        if (selectedCountry.getMobileCode().equals(chinaMobileCode)) {
            btnNext.setEnabled(mobile.length() == 11);
        } else if (selectedCountry.getMobileCode().equals(hongKongMobileCode)) {
            btnNext.setEnabled(mobile.length() == 8);
        } else {
            btnNext.setEnabled(!TextUtils.isEmpty(mobile));
        }
    }

}
