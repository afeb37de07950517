/*
 * Runs the phone-number sign-up step: the user picks a country code, enters a mobile number,
 * requests an SMS code, types it in, accepts the terms and moves on to the profile step. Most
 * validation, country lookup, SMS sending and code checking is handed to the shared SignupFlow
 * singleton along with this activity's views, while the activity wires listeners, enables or
 * disables inputs and records analytics taps. The steps run in order: onRequestSmsClick validates
 * the number and starts a countdown that sends the SMS and locks the number fields. After that,
 * the code field's watcher and the terms checkbox keep the next button's enabled state current,
 * and checkVerifyCode verifies before navigating. View fields are nulled on unbind, so listeners
 * and asynchronous callbacks check them for null.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.setting.AboutCopyRightActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.backpress.PhoneValidator;
import com.mm.main.app.checkout.SettingsMenuItem;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.TextViewUnderLine;
import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;

import retrofit2.Response;

/**
 * Implements SignupFlow.AttemptListener so SignupFlow can call lockVerification here; the activity
 * is passed as both context and listener to the verification and SMS calls.
 */
public class SignupActivity extends BaseActivity implements SignupFlow.AttemptListener {

    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.hiddenFocus)
    EditText hiddenFocus;
    @BindView(R.id.edPhoneNumber)
    EditText edPhoneNumber;
    @BindView(R.id.edVerCode)
    EditText edVerCode;
    @BindView(R.id.rlLayoutVercode)
    RelativeLayout rlLayoutVerCode;
    @BindView(R.id.edCountryCode)
    EditText edCountryCode;
    @BindView(R.id.btnRegion)
    Button btnRegion;
    @BindView(R.id.btnCheckSms)
    Button btnCheckSms;
    @BindView(R.id.agreedCheckbox)
    CheckBox agreedCheckbox;
    @BindView(R.id.llRegion)
    ViewGroup llRegion;
    @BindView(R.id.llPhone)
    ViewGroup llPhone;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.viewRequestSms)
    ViewRequestSms viewRequestSms;
    @BindView(R.id.tvInputInvitationCode)
    TextViewUnderLine tvInputInvitationCode;
    @BindView(R.id.lnInputVerCode)
    View lnInputVerCode;
    /**
     * Read from the EXTRA_LOGIN_TYPE intent extra, false when absent, and forwarded unchanged to
     * both verification-code calls.
     */
    private boolean loginType;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound first, since every step below reads the bound fields.
        initView();

        // Resets the shared SignupFlow singleton before the username below is copied into it and
        // before any listener uses it.
        SignupFlow.getInstance().reset();

        // The next button and the invitation-code link start disabled; updateButtonState
        // re-evaluates both whenever the code text or the terms checkbox changes.
        btnCheckSms.setEnabled(false);
        tvInputInvitationCode.setEnabled(false);

        LoginManager.getInstance().handleCheckoutLogin(this);
        loginType = getIntent().getBooleanExtra("EXTRA_LOGIN_TYPE", false);

        // The user_information bundle is optional; without it SignupFlow.userName is left as the
        // reset left it.
        Bundle bundle = getIntent().getBundleExtra("user_information");
        if (bundle != null) {
            SignupFlow.getInstance().userName = bundle.getString("username");
        }
        initPhoneFields();
    }

    private void initView() {
        // The layout must be set before ButterKnife.bind, which looks up every required view in it
        // and throws if one is missing; the returned Unbinder is handed to setUnbinder.
        setContentView(R.layout.activity_signup_mobile_vercode_sent);
        setUnbinder(ButterKnife.bind(this));
    }

    private void initPhoneFields() {
        // Listeners are attached before loadCountries, so any text loadCountries writes into
        // edCountryCode passes through the country-code watcher.
        setupListeners();
        SignupFlow.getInstance().loadCountries(this, edCountryCode, tvCountry);
    }

    /**
     * Enables or disables the phone number, country code and region inputs.
     *
     * @param lock true to enable the inputs, false to disable them
     */
    @Override
    public void lockVerification(boolean lock) {
        // The null checks cover calls that arrive after the views were unbound, such as from the
        // SMS countdown. The flag is false after an SMS is sent, so the number cannot change while
        // its code is pending, and true when the countdown ends.
        if (edPhoneNumber == null || edCountryCode == null) {
            return;
        }
        if (btnRegion == null) {
            return;
        }
        edPhoneNumber.setEnabled(lock);
        edCountryCode.setEnabled(lock);
        btnRegion.setEnabled(lock);
    }

    /**
     * Wired to btnRegion by the view binding; the picker receives the country-code, country-label,
     * error and phone views.
     */
    @OnClick public void onClickRegionButton() {
        SignupFlow.getInstance().showCountryPicker(this, edCountryCode, tvCountry, tvError, edPhoneNumber, llPhone);
    }

    private void setupListeners() {
        hiddenFocus.setOnFocusChangeListener(this::onHiddenFocusChange);
        edPhoneNumber.setOnFocusChangeListener(this::onPhoneFocusChange);
        edPhoneNumber.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP is handled, so one Enter press validates once rather than on both
                // down and up; returning false lets the key still reach the field's default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            SignupFlow.getInstance().validateMobileInput(SignupActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone,
                                    true, true);
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        edPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing hides a visible error by collapsing it and making it invisible, which
                // keeps its layout space, and resets the text colour; the null checks cover edits
                // after unbind.
                if (tvError != null) {
                    if (tvError.getVisibility() == View.VISIBLE) {
                        ViewAnimator.collapse(tvError, 15, null);
                        tvError.setVisibility(View.INVISIBLE);
                    }
                }
                if (edPhoneNumber != null) {
                    edPhoneNumber.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validates after every edit with the flags (false, true). The other call sites
                // use different pairs: Enter and the SMS request pass (true, true), losing focus
                // passes (true, false), and a matched country code passes (false, false).
                SignupFlow.getInstance().validateMobileInput(SignupActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone, false,
                        true);
            }
        });
        edVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edVerCode != null) {
                    edVerCode.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
                    // Editing the code clears the field's error border and colour, then rechecks
                    // the next button and invitation link against the phone, code and checkbox.
                    DensityUtils.setBorderState(SignupActivity.this, edVerCode, false);
                    SignupFlow.getInstance().updateButtonState(edPhoneNumber, edVerCode, agreedCheckbox, btnCheckSms, tvInputInvitationCode);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        edVerCode.setOnFocusChangeListener(this::onScrollFocusChange);
        edCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edCountryCode == null || tvCountry == null) {
                    return;
                }
                // The field never stays empty: clearing it writes "+" back and moves the cursor
                // after it, and that setText re-enters this watcher with "+" before the current
                // call continues.
                if (TextUtils.isEmpty(s)) {
                    edCountryCode.setText("+");
                    edCountryCode.setSelection(edCountryCode.getText().length());
                }
                // selectCountryByCode reports whether the text matches a country and shows it in
                // tvCountry; if the field holds a code with no match, tvCountry shows
                // LB_COUNTRY_PICK and no validation runs.
                if (SignupFlow.getInstance().selectCountryByCode(s.toString(), tvCountry)) {
                    SignupFlow.getInstance().validateMobileInput(SignupActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone, false,
                            false);
                } else {
                    tvCountry.setText(getString(R.string.LB_COUNTRY_PICK));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    final void onHiddenFocusChange(View view, boolean hasFocus) {
        // hiddenFocus acts as a focus sink: when it takes focus, the soft keyboard is dismissed.
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(hiddenFocus.getWindowToken(), 0);
        }
    }

    final void onPhoneFocusChange(View view, boolean hasFocus) {
        // Leaving the phone field validates it with (true, false); entering it only resets the
        // text colour and leaves any shown error in place.
        if (!hasFocus) {
            SignupFlow.getInstance().validateMobileInput(SignupActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone, true, false);
        } else {
            edPhoneNumber.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
        }
    }

    final void onScrollFocusChange(View view, boolean hasFocus) {
        // Scrolls so btnCheckSms is in view once the code field gains focus.
        if (hasFocus) {
            DensityUtils.scrollToView(this, scrollView, btnCheckSms);
        }
    }

    // click to check verification code
    @SuppressWarnings("unused") @OnClick void checkVerifyCode() {
        // The tap is recorded before any check, so rejected attempts are tracked too.
        trackNextClick();
        // When SignupFlow already reports a successful login, verification is skipped and the user
        // goes straight to the profile step.
        if (SignupFlow.getInstance().loginSucceeded.get()) {
            SignupFlow.getInstance().goToSignupProfile(this, null);
        } else {
            // verify code first
            if (edVerCode.getText().toString().isEmpty()) {
                PhoneValidator.showMobileError(this, tvError, edVerCode, "MSG_ERR_CA_MOBILE_VERIFY_NIL");
            } else if (!agreedCheckbox.isChecked()) {
                ErrorDialogUtils.showFadingMessage(tvError, null, StringUtils2.getLocalizedString("MSG_ERR_CA_TNC_CONFIRM"),
                        SignupActivity.this);
            } else {
                SignupFlow.getInstance().checkVerificationCodeDefault(this, this, loginType, tvError, edVerCode,
                        new SignupFlow.SuccessCallback() {
                            @Override
                            public void onSuccess() {
                                SignupFlow.getInstance().goToSignupProfile(SignupActivity.this, null);
                            }
                        });
            }
        }
    }

    private void trackNextClick() {
        AnalyticsManager.getInstance()
                .record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("MobileVerification-Next")
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef("SignupInfo"));
    }

    @OnClick void setUpTNCPage() {
        Intent in = new Intent(this, AboutCopyRightActivity.class);
        // The value is a position in SettingsMenuItem.AboutLink, so reordering that enum changes
        // which page this opens; gotoPolicy relies on the same ordering.
        in.putExtra("about_extra_intent", SettingsMenuItem.AboutLink.LICENSE.ordinal());
        startActivity(in);
    }

    @OnClick void gotoPolicy() {
        Intent in = new Intent(this, AboutCopyRightActivity.class);
        in.putExtra("about_extra_intent", SettingsMenuItem.AboutLink.PRIVACY_POLICY.ordinal());
        startActivity(in);
    }

    @SuppressWarnings("unused") @OnCheckedChanged void agreedCheckboxChange() {
        // Unchecking shows the terms message; every change, checked or not, re-evaluates the next
        // button and invitation link.
        if (!agreedCheckbox.isChecked()) {
            ErrorDialogUtils.showFadingMessage(tvError, null, StringUtils2.getLocalizedString("MSG_ERR_CA_TNC_CONFIRM"),
                    SignupActivity.this);
        }
        SignupFlow.getInstance().updateButtonState(edPhoneNumber, edVerCode, agreedCheckbox, btnCheckSms, tvInputInvitationCode);
    }

    @Override public Track createViewTrack() {
        // Only the view location and view type carry values; every other field is an empty string
        // or None.
        return new Track(AnalyticsApi.Type.View).setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("MobileVerification")
                .setViewRef("")
                .setViewType("Signup");
    }

    @Override public void onBackPressed() {
        // super.onBackPressed is not called, so Back does not close the screen directly;
        // SignupFlow.confirmSignupCancel handles it.
        SignupFlow.getInstance().confirmSignupCancel(this);
    }

    @Override protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen pauses, including when the terms or policy page
        // opens over it.
        ActivityUtil.hideKeyboard(this);
    }

    @SuppressWarnings("unused") @OnClick void onInputInvitationCodeClick() {
        trackInviteCodeClick();
        // Records the tap, then submits the typed code through SignupFlow with the same login
        // type, error view and code field that the next button uses.
        SignupFlow.getInstance().submitVerificationCodeWithCallback(this, this, loginType, tvError, edVerCode);
    }

    private void trackInviteCodeClick() {
        AnalyticsManager.getInstance()
                .record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("InviteCode")
                        .setTargetType(ActionElement.VIEW)
                        .setTargetRef("InviteCode"));
    }

    @SuppressWarnings("unused") @OnClick void onRequestSmsClick() {
        // Nothing happens, not even tracking, unless validation with (true, true) passes.
        if (SignupFlow.getInstance().validateMobileInput(this, edCountryCode, edPhoneNumber, tvError, llPhone, true, true)) {
            trackSendSmsClick();
            // 60 is passed as the countdown length; the SMS is sent from onCountdownStarted, so
            // sending and counting down begin together.
            viewRequestSms.startCountdown(60, new ViewRequestSms.Callback() {

                @Override public void onCountdownStarted() {
                    // Shows the code input and clears any earlier code before the new SMS is
                    // requested.
                    if (lnInputVerCode != null) {
                        lnInputVerCode.setVisibility(View.VISIBLE);
                    }
                    if (edVerCode != null) {
                        edVerCode.setText(null);
                    }
                    SignupFlow.getInstance()
                            .sendVerificationSms(SignupActivity.this, SignupActivity.this, edCountryCode, edPhoneNumber, tvError,
                                    llPhone, viewRequestSms, new ApiCallback<MobileVerifySmsSendResponse>(SignupActivity.this) {
                                        @Override public void onSuccess(Response<MobileVerifySmsSendResponse> response) {
                                            // The response can arrive after unbind, hence the null
                                            // check. A successful send disables the number inputs
                                            // and resets SignupFlow's attempt count for the new
                                            // code.
                                            if (edVerCode != null) {
                                                edVerCode.requestFocus();
                                            }
                                            lockVerification(false);
                                            SignupFlow.getInstance().resetAttempts();
                                        }
                                    });
                }

                @Override public void onCountdownFinished() {
                    // A finished countdown re-enables the number inputs and revalidates them,
                    // unless the activity is already finishing.
                    if (!isFinishing()) {
                        lockVerification(true);
                        SignupFlow.getInstance()
                                .validateMobileInput(SignupActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone, false, true);
                    }
                }
            });
        }
    }

    private void trackSendSmsClick() {
        AnalyticsManager.getInstance()
                .record(new Track(AnalyticsApi.Type.Action)
                        .setViewKey(getViewKey())
                        .setActionTrigger(ActionTriggerType.TAP)
                        .setSourceType(ActionElement.BUTTON)
                        .setSourceRef("MobileVerification")
                        .setTargetType(ActionElement.TABLE)
                        .setTargetRef("Code"));
    }
}
