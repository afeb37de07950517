/*
 * Drives the phone-verification step of a WeChat signup: the user picks a country code, enters a
 * phone number, requests an SMS code, types the code, accepts the terms, then verifies. Most logic
 * is delegated to the SignupFlow singleton, with PhoneValidator doing inline number checks.
 * onCreate binds views and resets SignupFlow before loading countries, and the input listeners
 * exist only between onResume and onPause. Requesting an SMS starts a countdown: its start sends
 * the message and, once the send succeeds, locks the number fields, and its end unlocks them.
 * Verifying runs SignupFlow's code check and then, from its success callback, the WeChat signup.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Context;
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
import com.mm.main.app.backpress.PhoneValidator;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.schema.request.MobileVerifySmsCheckRequest;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.view.TextViewUnderLine;
import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;

import retrofit2.Response;

/**
 * Serves as its own LoginCallback, so onLoginSuccess ends the flow, and as the AttemptListener
 * whose lockVerification the SMS callbacks below also call.
 */
public class WeChatSMSVerificationActivity extends BaseActivity implements LoginManager.LoginCallback, SignupFlow.AttemptListener{
    Context context;
    @BindView(R.id.btnCheckSms) Button btnCheckSms;
    @BindView(R.id.edPhoneNumber) EditText edPhoneNumber;
    @BindView(R.id.edVerCode) EditText edVerCode;
    @BindView(R.id.edCountryCode) EditText edCountryCode;
    @BindView(R.id.btnRegion) Button btnRegion;
    @BindView(R.id.tvError) TextView tvError;
    @BindView(R.id.tvCountry) TextView tvCountry;
    @BindView(R.id.textViewHeader) TextView textViewHeader;
    @BindView(R.id.agreedCheckbox) CheckBox agreedCheckbox;
    @BindView(com.yalantis.ucrop.R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.rlLayoutVercode) RelativeLayout rlLayoutVerCode;
    @BindView(R.id.hiddenFocus) EditText hiddenFocus;
    @BindView(R.id.viewRequestSms) ViewRequestSms viewRequestSms;
    @BindView(R.id.tvInputInvitationCode) TextViewUnderLine tvInputInvitationCode;
    @BindView(R.id.llRegion) ViewGroup llRegion;
    @BindView(R.id.llPhone) ViewGroup llPhone;
    @BindView(R.id.lnInputVerCode) View lnInputVerCode;
    /**
     * Set true on the first focus change of the phone field, whether gained or lost, and never
     * reset. Once true, country-code edits pass llPhone instead of null to PhoneValidator.
     */
    private boolean phoneInputFocused = false;
    /**
     * Filled from the user_information bundle in onCreate; they stay null when the intent carries
     * no such bundle.
     */
    String userName,firstName,lastName,email,password;
    /**
     * Taken from the EXTRA_LOGIN_TYPE extra; false when the extra is absent.
     */
    protected boolean loginType;

    MobileVerifySmsCheckRequest checkRequest;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first, because every later step hands bound views (edCountryCode, tvCountry,
        // hiddenFocus) to other code.
        bindViews();
        // SignupFlow is reached through getInstance, so its state is reset here before countries
        // are loaded into it for this screen.
        SignupFlow.getInstance().reset();
        LoginManager.getInstance().handleCheckoutLogin(this);
        SignupFlow.getInstance().loadCountries(this, edCountryCode, tvCountry);
        // Reading a missing boolean extra yields the supplied default, false.
        loginType = this.getIntent().getBooleanExtra("EXTRA_LOGIN_TYPE", false);
        textViewHeader.setText(StringUtils2.getLocalizedString("LB_CA_REGISTER"));
        checkRequest = new MobileVerifySmsCheckRequest();
        this.context = this;
        Bundle bundle = getIntent().getBundleExtra("user_information");
        if (bundle != null) {
            userName = bundle.getString("username");
            firstName = bundle.getString("user_first_name");
            lastName = bundle.getString("user_last_name");
            email = bundle.getString("user_email");
            password = bundle.getString("user_pass");
        }

        /**
         * @remarks request focus for the dummy view, so dont show soft keyboard by default
         **/
        hiddenFocus.requestFocus();
    }

    /**
     * Listeners are attached on each resume and detached on each pause. Because
     * unregisterListeners nulls the watchers, each resume builds fresh ones.
     */
    @Override protected void onResume() {
        super.onResume();
        registerListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterListeners();
    }

    /**
     * Sets the layout and then binds it with ButterKnife. The Unbinder is handed to the base class
     * through setUnbinder, which keeps it for later release.
     */
    protected void bindViews() {
        setContentView(R.layout.activity_signup_mobile_vercode_sent);
        setUnbinder(ButterKnife.bind(this));
    }

    /**
     * true enables the phone, country-code and region controls and false disables them. It returns
     * quietly if any of them is already unbound (null).
     */
    @Override
    public void lockVerification(boolean unlock) {
        if (edPhoneNumber == null || edCountryCode == null || btnRegion == null) { return; }
        edPhoneNumber.setEnabled(unlock);
        edCountryCode.setEnabled(unlock);
        btnRegion.setEnabled(unlock);
    }

    @OnClick
    public void onClickRegionButton() {
        SignupFlow.getInstance().showCountryPicker(this, edCountryCode, tvCountry, tvError, edPhoneNumber, llPhone);
    }



    /**
     * Held as fields so that the exact instances added in registerListeners can be removed in
     * unregisterListeners; each is null while no listeners are registered.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher verCodeWatcher;
    private TextWatcher countryCodeWatcher;

    protected void registerListeners() {
        /**
         * @remarks focus listener for the dummy focus
         **/
        if (hiddenFocus != null) {
            hiddenFocus.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onHiddenFocusChanged(v, hasFocus);
                }
            });
        }

        if (edPhoneNumber != null) {
            edPhoneNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onPhoneFocusChanged(v, hasFocus);
                }
            });

            // Validates the number when the Enter key is released. Returning false leaves the key
            // event to the field's normal handling.
            edPhoneNumber.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                        SignupFlow.getInstance().validateMobileInput(WeChatSMSVerificationActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone,true, false);
                    }
                    return false;
                }
            });

            // Reuses a watcher that still exists rather than adding a second; after onPause it is
            // null and gets rebuilt.
            if (phoneWatcher == null) {
                phoneWatcher = new TextWatcher(){
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){
                        // Any edit hides a visible error, resets the text colour to secondary2 and
                        // clears the border state, undoing what a failed validation showed.
                        if (tvError != null && tvError.getVisibility() == View.VISIBLE) {
                            ViewAnimator.collapse(tvError, 15, null);
                            tvError.setVisibility(View.INVISIBLE);
                        }

                        if (edPhoneNumber != null) {
                            edPhoneNumber.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
                        }
                        DensityUtils.setBorderState(WeChatSMSVerificationActivity.this, llPhone,false);
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

                    public void afterTextChanged(Editable s){
                         // Re-checks the number after each edit, passing null as the layout,
                         // whereas the country-code watcher passes llPhone once the phone field
                         // has had focus.
                         PhoneValidator.validateMobile(WeChatSMSVerificationActivity.this, tvError, edPhoneNumber, edCountryCode.getText().toString(), false, null);
                    }
                };
            }
            edPhoneNumber.addTextChangedListener(phoneWatcher);
        }

        if (edVerCode != null) {
            if (verCodeWatcher == null) {
                verCodeWatcher = new TextWatcher(){
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){
                        if (edVerCode != null) {
                            edVerCode.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
                            DensityUtils.setBorderState(WeChatSMSVerificationActivity.this, edVerCode,false);

                            // The button state depends on phone, code and checkbox together, so it
                            // is recomputed on every code edit.
                            SignupFlow.getInstance().updateButtonState(edPhoneNumber, edVerCode, agreedCheckbox, btnCheckSms, tvInputInvitationCode);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

                    public void afterTextChanged(Editable s){ }
                };
            }
            edVerCode.addTextChangedListener(verCodeWatcher);
            edVerCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    onVerCodeFocusChanged(v, hasFocus);
                }
            });
        }

        if (edCountryCode != null) {
            if (countryCodeWatcher == null) {
                countryCodeWatcher = new TextWatcher(){
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count){
                        if (edCountryCode == null) {
                            return;
                        }

                        // An emptied field is reset to "+" with the cursor at the end. That
                        // setText re-enters this watcher with "+", which is not empty, so the
                        // nesting stops after one level.
                        if (TextUtils.isEmpty(s)) {
                            edCountryCode.setText("+");
                            edCountryCode.setSelection(edCountryCode.getText().length());
                        }

                        // If the code matches no country, the label reverts to the pick prompt and
                        // no validation runs. Otherwise, or when tvCountry is null, the number is
                        // re-validated against the new code.
                        if (tvCountry != null && !SignupFlow.getInstance().selectCountryByCode(s.toString(), tvCountry)) {
                            tvCountry.setText(getString(R.string.LB_COUNTRY_PICK));
                        } else {
                            ViewGroup llPhoneSource = phoneInputFocused ? llPhone : null;
                            PhoneValidator.validateMobile(WeChatSMSVerificationActivity.this, tvError, edPhoneNumber, edCountryCode.getText().toString(), false, llPhoneSource);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start, int count, int after){ }

                    public void afterTextChanged(Editable s){ }
                };
            }
            edCountryCode.addTextChangedListener(countryCodeWatcher);
        }
    }

    final void onHiddenFocusChanged(View v, boolean hasFocus) {
        /**
         * @remarks
         * The hidden mock field takes the focus instead of the first input field,
         * so hide the soft keyboard whenever it gains focus.
         **/
        if (!hasFocus) { return; }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(hiddenFocus.getWindowToken(), 0);
    }

    final void onPhoneFocusChanged(View v, boolean hasFocus) {
        // Set on any focus change, including a loss, so country-code edits start using llPhone
        // after the field is first touched.
        phoneInputFocused = true;

        if (!hasFocus) {
            // Leaving the field validates the number; entering it resets the text colour to
            // secondary2.
            SignupFlow.getInstance().validateMobileInput(WeChatSMSVerificationActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone,true, false);
        } else {
            if (edPhoneNumber != null) {
                edPhoneNumber.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
            }
        }
    }

    final void onVerCodeFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            // Scrolls so the verify button is visible while the user types the code.
            DensityUtils.scrollToView(this, scrollView, btnCheckSms);
        }
    }

    /**
     * Reverses registerListeners: it clears the focus and key listeners and removes and nulls each
     * watcher, so the next onResume starts from a clean state.
     */
    private void unregisterListeners() {
        if (hiddenFocus != null) {
            hiddenFocus.setOnFocusChangeListener(null);
        }

        if (edPhoneNumber != null) {
            edPhoneNumber.setOnFocusChangeListener(null);
            edPhoneNumber.setOnKeyListener(null);

            if (phoneWatcher != null) {
                edPhoneNumber.removeTextChangedListener(phoneWatcher);
                phoneWatcher = null;
            }
        }

        if (edVerCode != null) {
            edVerCode.setOnFocusChangeListener(null);

            if (verCodeWatcher != null) {
                edVerCode.removeTextChangedListener(verCodeWatcher);
                verCodeWatcher = null;
            }
        }

        if (edCountryCode != null) {
            edCountryCode.setOnFocusChangeListener(null);

            if (countryCodeWatcher != null) {
                edCountryCode.removeTextChangedListener(countryCodeWatcher);
                countryCodeWatcher = null;
            }
        }

        if (edVerCode != null) {
            edVerCode.setOnFocusChangeListener(null);
        }
    }

    @OnClick
    void checkVerifyCode() {
        // Checks run in order: an empty code shows an inline error, an unchecked terms box shows a
        // fading message, and only then is the code sent to SignupFlow.
        if (edVerCode == null || edVerCode.getText() == null || edVerCode.getText().toString().isEmpty()) {
                PhoneValidator.showMobileError(this, tvError, edVerCode, "MSG_ERR_CA_MOBILE_VERIFY_NIL");
        } else{
            if (! agreedCheckbox.isChecked()){
                ErrorDialogUtils.showFadingMessage(tvError, null, StringUtils2.getLocalizedString("MSG_ERR_CA_TNC_CONFIRM"), this);
            } else {

                SignupFlow.getInstance().checkVerificationCodeDefault(this, this, true, tvError, edVerCode, new SignupFlow.SuccessCallback() {
                        @Override
                        public void onSuccess() {
                            // The WeChat signup is started only from the code check's success
                            // callback.
                            SignupFlow.getInstance().signupWithWeChat(WeChatSMSVerificationActivity.this, null, edVerCode, tvError, WeChatSMSVerificationActivity.this);
                        }
                    });

            }
        }
    }

    @OnClick
    void onTnCClick(){
        SignupFlow.getInstance().openTermsAndConditions(this);
    }

    @OnClick
    void onPolicyClick( ){
        SignupFlow.getInstance().openPrivacyPolicy(this);
    }

    @OnCheckedChanged
    void agreedCheckboxChange(){
        // Toggling the terms box recomputes the verify button state in the same way the code
        // watcher does.
        SignupFlow.getInstance().updateButtonState(edPhoneNumber, edVerCode, agreedCheckbox, btnCheckSms, tvInputInvitationCode);
    }

    @Override public void onLoginSuccess() {
        SignupFlow.getInstance().finishLoginFlow(this);
    }

    @Override
    public void onLoginFailure() {
    }

    @Override
    public void onBackPressed(){
        // super is not called, so Back does not close the screen directly;
        // SignupFlow.confirmSignupCancel takes over.
        SignupFlow.getInstance().confirmSignupCancel(this);
    }

    @OnClick
    void onInputInvitationCodeClick(){
        // Submits the typed code through SignupFlow's callback variant, with this activity as both
        // context and listener.
        SignupFlow.getInstance().submitVerificationCodeWithCallback(this, this, true, tvError, edVerCode);
    }

    @OnClick
    void onRequestSmsClick() {
        // Unless the number passes validation, no countdown starts and no SMS is sent.
        if (!SignupFlow.getInstance().validateMobileInput(this, this.edCountryCode, edPhoneNumber, tvError, llPhone, true, true)) {
            return;
        }

        // The SMS goes out from onCountdownStarted, so it is sent only after the countdown of 60
        // has begun.
        viewRequestSms.startCountdown(60, new ViewRequestSms.Callback() {
            @Override
            public void onCountdownStarted() {
                if (lnInputVerCode != null) {
                    // Shows the code input and clears any code left from an earlier request.
                    lnInputVerCode.setVisibility(View.VISIBLE);
                }
                if (edVerCode != null) {
                    edVerCode.setText(null);
                }

                ApiCallback<MobileVerifySmsSendResponse> callback = new ApiCallback<MobileVerifySmsSendResponse>(WeChatSMSVerificationActivity.this) {
                    @Override
                    public void onSuccess(Response<MobileVerifySmsSendResponse> response) {
                        if (edVerCode != null) {
                            edVerCode.requestFocus();
                        }

                        // Once the send succeeds, the number fields are frozen so the pending code
                        // stays tied to this number, and SignupFlow's attempt state is reset for
                        // the new code.
                        lockVerification(false);
                        SignupFlow.getInstance().resetAttempts();
                    }
                };

                SignupFlow.getInstance().sendVerificationSms(WeChatSMSVerificationActivity.this, WeChatSMSVerificationActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone, viewRequestSms, callback);
            }

            @Override
            public void onCountdownFinished() {
                // When the countdown ends, the number fields are unlocked and the number
                // re-validated, with the flags set the other way round from the Enter-key check.
                lockVerification(true);
                SignupFlow.getInstance().validateMobileInput(WeChatSMSVerificationActivity.this, edCountryCode, edPhoneNumber, tvError, llPhone,false, true);
            }
        });
    }
}
