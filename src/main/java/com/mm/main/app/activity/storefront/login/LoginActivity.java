/*
 * Runs a sign-in screen that takes a password plus either a username or a country code and phone
 * number, and sends them to the auth API. Text watchers enable the login button only when the
 * active mode's fields are filled. login() validates the fields, copies them into
 * username/password, and doLogin() sends the request. On success the response goes to LoginManager
 * with this activity as its LoginCallback, and onLoginSuccess picks a destination from loginType
 * and request_code. The country list loads asynchronously and stays in sync with the country-code
 * field and the picker.
 */
package com.mm.main.app.activity.storefront.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ActivityNavigator;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.PushManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.manager.WeChatShareManager;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.NetworkUtils;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

/**
 * The activity is the single TextWatcher for the username, password and phone fields, so every
 * edit to any of them runs the same onTextChanged check.
 */
public class LoginActivity extends BaseActivity
        implements TextWatcher, ViewKeyProvider, LoginManager.LoginCallback {

    @BindView(R.id.btnLogin)
    Button btnLogin;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.edCountryCode)
    EditText edCountryCode;
    @BindView(R.id.edPhoneNumber)
    EditText edPhoneNumber;
    @BindView(R.id.etUsername)
    EditText etUsername;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.rlLoginInputCode)
    RelativeLayout rlLoginInputCode;
    @BindView(R.id.llRegion)
    ViewGroup llRegion;
    @BindView(R.id.llPhone)
    ViewGroup llPhone;
    @BindView(R.id.llUsername)
    ViewGroup llUsername;
    @BindView(R.id.llPassword)
    ViewGroup llPassword;

    /**
     * Starts false in initData and only showInputCodeFields sets it to true; no method in this
     * class sets it back to false.
     */
    private boolean usePhoneLogin;
    /**
     * Credentials that doLogin sends. They are filled either by login() from the fields or by
     * onActivityResult from returned extras, and username is also written into error reports.
     */
    private String username = "";
    private String password = "";
    /**
     * Taken from the launching intent's LOGIN_REQUEST_CODE_KEY, or -1 when absent. It picks the
     * navigateAfterLogin branch and is forwarded to the forgot-password screen.
     */
    private int request_code = -1;

    /**
     * Stays null until the fetchCountries callback runs, so every reader checks it for null first.
     */
    private List<Country> countries;
    /**
     * Set to null whenever the country-code text matches no loaded country's mobile code, so code
     * that dereferences it must run only after a match or a list load.
     */
    private Country selectedCountry;

    @BindView(R.id.edHide)
    EditText edHide;

    private void initLayout() {
        setContentView(R.layout.activity_storefront_new_mobile_login);
        setUnbinder(ButterKnife.bind(this));
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // compareAndSet consumes the flag, so a pending auth request finishes the login result at
        // most once even if onResume runs again.
        if (WeChatShareManager.getInstance().authRequested.compareAndSet(true, false)) {
            SignupFlow.getInstance().finishWithLoginResult(this);
        }


        // Register for EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            // Pairs with the unregister in onPause, so AppError events can close this screen only
            // while it is in the foreground.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        boolean isLoginEnabled;
        if (!usePhoneLogin) {
            // The username is trimmed but the password is not. For example, username "  " with
            // password "x" disables the button, while username "a" with password " " enables it;
            // validatePasswordInput later rejects that password.
            isLoginEnabled = !etUsername.getText().toString().trim().isEmpty()
                    && !etPassword.getText().toString().isEmpty();
        } else {
            isLoginEnabled = !edPhoneNumber.getText().toString().trim().isEmpty()
                    && !etPassword.getText().toString().isEmpty();
        }

        setLoginEnabled(isLoginEnabled);
    }

    private void setLoginEnabled(boolean isEnabled) {
        // Guarded because the bound views become null once the ButterKnife bindings are cleared.
        if (btnLogin != null) {
            btnLogin.setEnabled(isEnabled);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after) {

    }

    @Override
    public Track createViewTrack() {
        // Fixed view record for this screen; only the location and view type carry values, and the
        // rest are empty or None.
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("Login")
                .setViewRef("")
                .setViewType("ExclusiveLaunch");
    }

    @Override
    protected void onDestroy() {
        // Detaches the watchers and the editor action listener that bindListeners attached.
        etUsername.removeTextChangedListener(this);
        etPassword.removeTextChangedListener(this);

        // Clear listener for action
        etPassword.setOnEditorActionListener(null);

        edPhoneNumber.removeTextChangedListener(this);

        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initData();
    }


    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On any OK result, whatever its request code, the returned phone number and password
        // replace the stored credentials, and login is retried without the user typing them again.
        if (resultCode == Activity.RESULT_OK) {
            this.username = data.getStringExtra("LOGIN_PHONE_NUMBER_KEY");
            this.password = data.getStringExtra("LOGIN_PASSWORD_KEY");
            // The login type extra is optional; without it LoginManager keeps its current
            // loginType.
            if (data.getExtras().get("LOGIN_TYPE_KEY") != null) {
                LoginManager.getInstance().loginType = (LoginType)data.getExtras().get("LOGIN_TYPE_KEY");
            }
            if (!username.isEmpty() && !password.isEmpty()) {
                doLogin();
            }
        }
    }

    protected void initData() {
        this.request_code = getIntent().getIntExtra("LOGIN_REQUEST_CODE_KEY", -1);

        // Every launch starts in username mode with the phone-code row hidden.
        rlLoginInputCode.setVisibility(View.GONE);
        usePhoneLogin = false;
        setupCountryCodeWatcher();
        bindListeners();
        loadCountryList();

        LoginManager.getInstance().handleCheckoutLogin(this);
    }

    private void bindListeners() {
        etUsername.addTextChangedListener(this);
        etPassword.addTextChangedListener(this);
        edPhoneNumber.addTextChangedListener(this);

        // Add listener for action
        etPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Event for DONE action
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // If password field is not empty value and login is
                    // enabled, call login()
                    if (v.getText().length() > 0 && btnLogin.isEnabled()) {
                        login();
                        return false;
                    }
                }

                return true;
            }
        });
    }

    /**
     * One-way switch into phone mode. The guard means the password is cleared only on the first
     * switch, not on later mobile errors.
     */
    private void showInputCodeFields() {
        if (!usePhoneLogin) {
            if (rlLoginInputCode != null) {
                rlLoginInputCode.setVisibility(View.VISIBLE);
            }

            if (llUsername != null) {
                llUsername.setVisibility(View.GONE);
            }

            if (etPassword != null) {
                etPassword.setText("");
            }

            usePhoneLogin = true;
        }
    }

    @OnClick(R.id.exitSpace)
    void setupExit() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every finish, including those from navigateAfterLogin, setupExit and onEvent.
        overridePendingTransition(R.anim.not_move, R.anim.top_to_bottom);
    }

    @OnClick(R.id.btnLogin)
    public void login() {
        ActivityUtil.hideKeyboard(this);

        // Default login
        if (!usePhoneLogin) {
            // The && short-circuits, so the password is checked only when the identity field
            // passes, and at most one error message appears.
            if (validateUsernameInputs() && validatePasswordInput()) {
                this.username = etUsername.getText().toString();
                this.password = etPassword.getText().toString();
                doLogin();
            }
        }

        // Phone login
        else {
            if (validatePhoneInputs() && validatePasswordInput()) {
                // The country-code text is joined directly to the number, for example "+852" and
                // "91234567" give "+85291234567".
                this.username = edCountryCode.getText().toString() + edPhoneNumber.getText().toString();
                this.password = etPassword.getText().toString();
                doLogin();
            }
        }
    }

    /**
     * The target ref carries the response's user key on success and an empty string on errors.
     */
    private void trackLoginResult(String referShopId) {
        // track
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Login")
                .setTargetType("MobileLogin")
                .setTargetRef(referShopId);

        AnalyticsManager.getInstance().record(track);
    }

    /**
     * loginType is checked before request_code, so a checkout login always takes one of the first
     * two branches, whatever code launched this screen.
     */
    private void navigateAfterLogin() {
        // Navigate after original checkout required login
        if (LoginManager.getInstance().loginType == LoginType.CHECK_OUT_NORMAL) {
            // With CHECK_OUT_NORMAL, request code 859 or 852 returns RESULT_OK to the caller; any
            // other code, including the default -1, ends the checkout flow through
            // ActivityNavigator instead.
            if (request_code == 859 ||
                    request_code == 852)
            {
                setResult(Activity.RESULT_OK);
                finish();
            }
            else {
                ActivityNavigator.finishCheckoutFlow();
            }
        }
        // Navigate after SwipeToBuy
        else if (LoginManager.getInstance().loginType == LoginType.CHECK_OUT_SWIPE_TO_BUY){
            ActivityNavigator.clearAll();
        }

        else if (LoginManager.getInstance().isLoginErrorCode(this.request_code)) {
            // The caller's LOGIN_EXTRA_DATA is passed back in the result, so the launching screen
            // gets back the data it sent.
            Intent intent = new Intent();
            if (getIntent().getExtras() != null) {
                intent.putExtra("LOGIN_EXTRA_DATA", getIntent().getExtras().getSerializable("LOGIN_EXTRA_DATA"));
            }

            setResult(Activity.RESULT_OK, intent);
            finish();
        }

        else {
            // Navigate to home page
            LoginManager.getInstance().startActivityWithExtras(this, HomePageActivity.class, null);
        }
    }

    /**
     * The parameter shadows the field. The parameter is the request code for
     * startActivityForLoginResult, while the intent extra carries this.request_code, the code this
     * screen was launched with.
     */
    private void openForgotPassword(int request_code, boolean isLimited) {

        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtra("LOGIN_EXTRA_DATA", getIntent().getExtras().getSerializable("LOGIN_EXTRA_DATA"));
        }
        if (isLimited) {
            intent.putExtra("ARG_SHOW_EXCEED_ERROR", true);
        }
        intent.putExtra("LOGIN_REQUEST_CODE_KEY", this.request_code);

        // Capture the login result after forgot password, with related
        // data extras bundles
        SignupFlow.getInstance().startActivityForLoginResult(this, intent, request_code);
    }

    private void doLogin() {
        // With no network it returns before disabling the button, so the user can tap again once
        // connected.
        if (!NetworkUtils.isNetworkAvailable()) {
            ErrorDialogUtils.createErrorDialog(this);
            return;
        }

        if (btnLogin != null) {
            // The button stays disabled while the request is in flight; only the error path turns
            // it back on.
            btnLogin.setEnabled(false);
        }

        // Show Loading Progress Dialog
        LoadingDialogManager loadingDialogManager = LoadingDialogManager.getInstance();
        loadingDialogManager.showLoading(this);

        // The push registration id travels with the credentials in the login request.
        LoginRequest request = new LoginRequest(username, password, PushManager.getInstance().getRegistrationId());
        ServiceProvider.getInstance().getAuthApi()
                .login(request)
                .enqueue(new ApiCallback<LoginResponse>(this, true, true) {
                    @Override
                    public void onSuccess(Response<LoginResponse> response) {
                        LoginManager.getInstance().loginWithOptions(
                                LoginActivity.this,
                                response,
                                username,
                                true,
                                LoginActivity.this);

                        // Track
                        // get userKey from response
                        if (response.body() != null) {
                            // A missing user key is tracked as an empty string.
                            String referShopId = "";
                            if (response.body().getUserKey() != null) {
                                referShopId = response.body().getUserKey();
                            }
                            // track
                            trackLoginResult(referShopId);
                        }

                    }

                    @Override
                    public void onErrorResponse(Response<LoginResponse> response) {
                        super.onErrorResponse(response);
                        trackLoginResult("");
                        if (btnLogin != null) {
                            btnLogin.setEnabled(true);
                        }
                        AppError appError = null;
                        try {
                            // If the error body cannot be read or parsed, appError stays null. The
                            // failure is only logged and no field error is shown.
                            appError = new Gson().fromJson(response.errorBody().string(), AppError.class);
                        } catch (Exception e) {
                            AppLogger.reportException(this.toString(), e, e.getMessage(), "userName[" + username + "]");
                        }
                        if (appError != null) {
                            // A mobile-type error shows the invalid-credentials message and
                            // switches the screen to phone mode, which clears the password.
                            if (appError.isMobile()) {
                                ValidationUtil.showFieldError(
                                        false,
                                        LoginActivity.this, tvError,
                                        getString(R.string.MSG_ERR_CA_INVALID_CREDENTIALS),
                                        llPassword, etPassword);
                                showInputCodeFields();
                            } else {
                                // An exceeded attempt count opens forgot password with the exceed
                                // flag set. This records a second empty login track after the one
                                // at the top of this method.
                                if (appError.getAppCode().equals("MSG_ERR_LOGIN_ATTEMPT_COUNT_EXCEED")) {
                                    openForgotPassword(858, true);
                                    trackLoginResult("");
                                } else {
                                    ValidationUtil.showFieldError(
                                            false,
                                            LoginActivity.this, tvError,
                                            getString(R.string.MSG_ERR_USER_AUTHENTICATION_FAIL),
                                            llPassword, etPassword);
                                    // Any other error shows the authentication message and also
                                    // marks the username field's border.
                                    DensityUtils.setBorderState(llUsername, true);
                                }
                            }
                        }
                    }
                });
    }

    private boolean validatePhoneInputs() {
        // Two stages: the country-specific pattern check runs only for a non-empty number, so only
        // one message appears. The result is whatever showFieldError returns.
        boolean validate = true;

        // Phone number must not be empty
        validate = ValidationUtil.showFieldError(
                !TextUtils.isEmpty(edPhoneNumber.getText().toString()),
                this, tvError,
                getString(R.string.MSG_ERR_CA_ACCOUNT_NIL),
                llPhone,
                edPhoneNumber);

        if (validate) {
            // Phone number must be a valid phone based on country
            validate = ValidationUtil.showFieldError(
                    ValidationUtil.isValidPhoneForCountry(edCountryCode.getText().toString(), edPhoneNumber.getText().toString()),
                    this, tvError,
                    getString(R.string.MSG_ERR_CA_MOBILE_PATTERN),
                    llPhone,
                    edPhoneNumber);
        }

        return validate;
    }

    private boolean validateUsernameInputs() {
        String usernameInput = etUsername.getText().toString();

        // An empty username shows a fading message, highlights the field and focuses it, instead
        // of going through showFieldError.
        if (ValidationUtil.isEmpty(usernameInput)) {
            ErrorDialogUtils.showFadingMessage(
                    tvError, null,
                    getString(R.string.MSG_ERR_CA_USERNAME_NIL), this);

            DensityUtils.setBorderState(llUsername, true);
            llUsername.bringToFront();
            etUsername.requestFocus();

            return false;
        } else {
            // Reached only for non-empty input, so the condition passed in is true and
            // showFieldError's return value decides the result.
            return ValidationUtil.showFieldError(
                    !ValidationUtil.isEmpty(usernameInput),
                    this, tvError,
                    getString(R.string.MSG_ERR_CA_ACCOUNT_NIL),
                    llUsername,
                    etUsername);
        }
    }

    private boolean validatePasswordInput() {

        // The trim rejects a password made only of spaces, even though such a password enables the
        // button.
        return ValidationUtil.showFieldError(
                !etPassword.getText().toString().trim().isEmpty(),
                this, tvError,
                getString(R.string.MSG_ERR_CA_PW_NIL),
                llPassword,
                etPassword);
    }


    @OnClick(R.id.btnRegion)
    public void onClickRegionButton() {
        showRegionPicker();
    }

    /**
     * Expects selectedCountry to be non-null. Setting the code text fires the country-code
     * watcher, which matches the code again and reassigns selectedCountry to the first country
     * with that code.
     */
    private void updateCountryDisplay() {
        if (edCountryCode != null) {
            edCountryCode.setText(selectedCountry.getMobileCode());
        }

        if (tvCountry != null) {
            tvCountry.setText(selectedCountry.getGeoCountryName());
        }
    }

    private void setupCountryCodeWatcher() {
        edCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {
                // If country code is empty, set default value as +
                if (TextUtils.isEmpty(s)) {
                    // Setting the text calls this watcher again with "+", and the cursor is moved
                    // after it so typing continues after the sign.
                    edCountryCode.setText("+");
                    edCountryCode.setSelection(edCountryCode.getText().length());
                }

                boolean isFound = false;

                if (countries != null) {
                    // Exact string match against each mobile code; the first match wins and the
                    // search stops.
                    for (Country country : countries) {
                        if (s.toString().equals(country.getMobileCode())) {
                            isFound = true;
                            selectedCountry = country;
                            tvCountry.setText(selectedCountry.getGeoCountryName());
                            break;
                        }
                    }
                }

                // If no country code found, set selected country to null
                if (!isFound) {
                    // If nothing matched, or the list has not loaded yet, the selection is cleared
                    // and the label shows the pick prompt.
                    selectedCountry = null;
                    tvCountry.setText(getString(R.string.LB_COUNTRY_PICK));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });
    }

    private void loadCountryList() {
        // Replaces the list with a new copy and makes the first entry the default selection, so
        // the fetched list must not be empty.
        AddressDataLoader.fetchCountries(this, (courses) -> {
            countries = new ArrayList<>();
            countries.addAll(courses);
            selectedCountry = countries.get(0);

            updateCountryDisplay();
        });
    }

    @OnClick(R.id.tvForgotPassword)
    void onClickForgotPassword() {
        trackForgotPasswordClick();
        // Request code 858 is used for both the user-opened path and the exceeded-attempts path,
        // which differ only in the exceed flag.
        openForgotPassword(858, false);
    }

    private void trackForgotPasswordClick() {
        // track
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType("Link")
                .setSourceRef("ForgetPassword")
                .setTargetType("Page")
                .setTargetRef("ResetPassword");

        AnalyticsManager.getInstance().record(track);
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring the registration in onResume.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AppError appError) {
        finish();
    }

    private void showRegionPicker() {
        // The picker opens at index 0. Its value-change listener updates the selection live, and
        // out-of-range indexes are ignored.
        AddressDataLoader.showCountryPicker(
                this, 0,

                //onValueChange
                (picker, oldVal, newVal) -> {
                    if(countries != null && !countries.isEmpty()) {
                         if (newVal > countries.size() - 1) {
                         	return;
	                    }
                        selectedCountry = countries.get(newVal);
                        updateCountryDisplay();
                    }
                },

                (dialog) -> {
                    // Reads the picker's current value instead of the last callback value. It
                    // dismisses the dialog only when the index is inside a non-empty list.
                    int countryPickerValue = AddressDataLoader.getCountryPickerValue();

	                if(countries != null && !countries.isEmpty()) {
		                if (countryPickerValue > countries.size() - 1) {
				                return;
		                }

		                selectedCountry = countries.get(countryPickerValue);
		                updateCountryDisplay();

		                AddressDataLoader.dismissCountryDialog();
	                }
                },

                new LoginClickForwarder(this),

                countries);
    }

    @Override
    public void onLoginSuccess() {
        // Called back through LoginCallback; navigation happens only here, after LoginManager has
        // handled the response.
        navigateAfterLogin();
    }

    @Override
    public void onLoginFailure() {

    }

    @Override
    public void onShareFinished(String tag) {

    }

    /**
     * Same logic as the picker's dialog callback. An out-of-range picker value, or an empty or
     * unloaded list, leaves the dialog open and the selection unchanged.
     */
    final void onRegionPickerClick(View view){
	    int countryPickerValue = AddressDataLoader.getCountryPickerValue();

	    if(countries != null && !countries.isEmpty()) {
		    if (countryPickerValue > countries.size() - 1) {
				    return;
		    }

		    selectedCountry = countries.get(countryPickerValue);
		    updateCountryDisplay();

		    AddressDataLoader.dismissCountryDialog();
	    }
    }
}
