/*
 * Lets the user replace their mobile number: they pick a country, type a number, request an SMS
 * code through ViewRequestSms, then submit that code. The country list and the current selection
 * live in the shared SignupFlow singleton, which the picker dialog, the country-code watcher and
 * onActivityResult all read and write. Submitting has two steps: checkVerificationCodeDefault
 * checks the code, and only its success callback calls submitPhoneChange. submitPhoneChange sends
 * a ChangePhoneNumRequest and hands the updated User back in the result intent. The phone
 * validation in validatePhone must pass before an SMS is requested and before a code is checked.
 */
package com.mm.main.app.activity.storefront.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.ChangePhoneNumRequest;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;
import com.ta.utdid2.android.utils.StringUtils;

import retrofit2.Response;

/**
 * Implements SignupFlow.AttemptListener so SignupFlow can call lockVerification; the activity
 * passes itself to sendVerificationSms and checkVerificationCodeDefault.
 */
public class AccChangePhoneNumberActivity extends BaseActivity
        implements
            SignupFlow.AttemptListener {

    @BindView(R.id.textViewHeader)
    TextView textViewHeader;
    @BindView(R.id.mm_toolbar)
    Toolbar mmToolbar;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.tvRegionLabel)
    TextView tvRegionLabel;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.btnRegion)
    Button btnRegion;
    @BindView(R.id.llRegion)
    LinearLayout llRegion;
    @BindView(R.id.edCountryCode)
    EditText etCountryCode;
    @BindView(R.id.edPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.viewRequestSms)
    ViewRequestSms viewRequestSms;
    @BindView(R.id.hiddenFocus)
    EditText etHiddenFocus;
    @BindView(R.id.llPhone)
    LinearLayout llPhone;
    @BindView(R.id.edVerCode)
    EditText etVerCode;
    @BindView(R.id.rlLoginInput)
    RelativeLayout rlLoginInput;
    @BindView(R.id.btnCheckSms)
    Button btnCheckSms;
    @BindView(R.id.rlLayoutVercode)
    RelativeLayout rlLayoutVercode;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    /**
     * Shown as a toast once the server confirms the number change.
     */
    @BindString(R.string.MSG_CA_MY_ACCT_CHANGE_MOBILE_SUC)
    String changeSucMessage;


    /**
     * Read from the "user_detail" extra and null when the intent has no extras; submitPhoneChange
     * writes the new code and number into this object before returning it.
     */
    private User user;
    /**
     * The watchers are kept in fields so onDestroy can remove the exact instances that
     * setupListeners added.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher verCodeWatcher;
    private TextWatcher countryCodeWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_num);
        // Clears shared SignupFlow state left by an earlier flow before any listener or the
        // country load reads it.
        SignupFlow.getInstance().reset();
        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user = (User) bundle.getSerializable("user_detail");
        }
        setupListeners();
        // Runs after setupListeners, so writing the first country's code into etCountryCode also
        // passes through countryCodeWatcher.
        loadCountries();
    }

    @Override
    protected void onDestroy() {
        // Detaches every listener set in setupListeners so none of them fires on these views
        // during or after teardown.
        etHiddenFocus.setOnFocusChangeListener(null);
        etPhoneNumber.setOnFocusChangeListener(null);
        etPhoneNumber.setOnKeyListener(null);
        etPhoneNumber.removeTextChangedListener(phoneWatcher);
        etVerCode.setOnKeyListener(null);
        etVerCode.removeTextChangedListener(verCodeWatcher);
        etCountryCode.removeTextChangedListener(countryCodeWatcher);
        super.onDestroy();
    }

    private void loadCountries() {
        // The callback replaces the shared country list, and a null result leaves the list empty.
        // The first entry becomes the selected country, and its mobile code and name fill the two
        // fields.
        AddressDataLoader.fetchCountries(this, (clist) -> {
            SignupFlow.getInstance().countries.clear();
            if (clist != null) {
                SignupFlow.getInstance().countries.addAll(clist);
                // Unbinding nulls these fields, so this check skips the UI update when the list
                // arrives after the views are gone.
                if (etCountryCode != null && tvCountry != null) {
                    SignupFlow.getInstance().selectedCountry.copy(clist.get(0));
                    etCountryCode.setText(SignupFlow.getInstance().selectedCountry.getMobileCode());
                    tvCountry.setText(SignupFlow.getInstance().selectedCountry.getGeoCountryName());
                }
            }
        });
    }

    @OnClick(R.id.btnRegion)
    public void onClickRegionButton() {
        showCountryPicker();
    }

    private void showCountryPicker() {
        // The country whose geo name matches the current tvCountry text, ignoring case, becomes
        // both the preselected index and selectedCountry. For example, a label equal to the third
        // country's name gives ind = 2. With no match, ind stays 0 and selectedCountry is left
        // unchanged; if several names match, the last one wins.
        String[] countryNames = new String[SignupFlow.getInstance().countries.size()];

        String defName = tvCountry.getText().toString();
        int ind = 0;
        Country country;
        for (int i = 0; i < SignupFlow.getInstance().countries.size(); i++) {
            country = SignupFlow.getInstance().countries.get(i);
            countryNames[i] = country.getNameAndCode();

            if (defName.equalsIgnoreCase(country.getGeoCountryName())) {
                SignupFlow.getInstance().selectedCountry.copy(country);
                ind = i;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.select_single_alert, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();

        final NumberPicker picker = (NumberPicker) view.findViewById(R.id.picker);
        picker.setMinValue(0);
        // With an empty list, countryNames.length - 1 is -1, so Math.max holds the maximum at 0
        // and keeps it from dropping below the minimum.
        picker.setMaxValue(Math.max(0, countryNames.length - 1));
        picker.setWrapSelectorWheel(false);
        picker.setDisplayedValues(countryNames);
        // Blocking descendant focus keeps the picker's inner text field from taking focus and
        // raising the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setValue(ind);
        applyDividerColor(picker, ContextCompat.getColor(this, R.color.background_gray));

        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        btnSave.setOnClickListener(v -> onRegionSelected(picker, dialog, v));

        // Cancelling the dialog, for example with back or an outside tap, commits the current
        // wheel value just as Save does.
        dialog.setOnCancelListener((v) -> onRegionSelected(picker, dialog, null));

        DialogUtils.showDialog(this, dialog);
    }

    /**
     * Copies the country at the picker's index into selectedCountry and shows it in both fields.
     * An empty list skips that, but the dialog is always dismissed.
     */
    final void onRegionSelected(NumberPicker picker, AlertDialog dialog, View v) {
        if (!SignupFlow.getInstance().countries.isEmpty()) {
            SignupFlow.getInstance().selectedCountry.copy(SignupFlow.getInstance().countries.get(picker.getValue()));
            SignupFlow.getInstance().showSelectedCountry(etCountryCode, tvCountry);
        }
        dialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result refreshes the fields from selectedCountry, whatever the request code.
        if (resultCode == RESULT_OK) {
            SignupFlow.getInstance().showSelectedCountry(etCountryCode, tvCountry);
        }
    }

    private void setupListeners() {
        // When focus moves to the hidden field, the soft keyboard is hidden.
        etHiddenFocus.setOnFocusChangeListener((v, hasFocus) -> onHiddenFocusChanged(v, hasFocus));

        etPhoneNumber.setOnFocusChangeListener((v, hasFocus) -> onPhoneFocusChanged(v, hasFocus));

        // On release of Enter, the number is validated and the error shown. Returning false lets
        // the key event continue to the field's normal handling.
        etPhoneNumber.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    validatePhone(true);
                }
            }
            return false;
        });

        etPhoneNumber.addTextChangedListener(phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing again collapses and hides a visible error message.
                if (tvError != null && tvError.getVisibility() == View.VISIBLE) {
                    ViewAnimator.collapse(tvError, 15, (Animation.AnimationListener) null);
                    tvError.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-validates after each edit with fading off, so no message goes to tvError.
                validatePhone(false);
            }
        });

        etVerCode.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    checkMobileVerifySms();
                }
            }
            return false;
        });

        etVerCode.addTextChangedListener(verCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Resets the error colour on any edit and lets SignupFlow update the enabled state
                // of btnCheckSms from the phone and code fields.
                etVerCode.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
                SignupFlow.getInstance().updateButtonState(
                        etPhoneNumber, etVerCode, null, btnCheckSms, null);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etCountryCode.addTextChangedListener(countryCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field puts back "+" with the cursor at the end. The setText call
                // re-enters this watcher with non-empty text, so it recurses only once.
                if (TextUtils.isEmpty(charSequence)) {
                    etCountryCode.setText("+");
                    etCountryCode.setSelection(etCountryCode.getText().length());
                }
                // When no country matches the typed code, the label shows the pick-a-country
                // prompt.
                if (!SignupFlow.getInstance().selectCountryByCode(charSequence.toString(), tvCountry)) {
                    tvCountry.setText(AccChangePhoneNumberActivity.this.getString(R.string.LB_COUNTRY_PICK));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    final void onHiddenFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etHiddenFocus.getWindowToken(), 0);
        }
    }

    /**
     * Leaving the phone field validates it without a message; entering it resets the text colour
     * from any error state.
     */
    final void onPhoneFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validatePhone(false);
        } else {
            etPhoneNumber.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
        }
    }

    /**
     * Returns true only when the field is bound, non-empty and valid for the typed country code.
     * The && short-circuits, so the pattern check runs only after the empty check passes. With
     * fading false, tvError is passed as null.
     */
    private boolean validatePhone(boolean fading) {

        return
                etPhoneNumber != null &&
                        ValidationUtil.showFieldError(
                                !TextUtils.isEmpty(etPhoneNumber.getText().toString()), this, fading ? tvError : null,
                                getString(R.string.MSG_ERR_CA_MOBILE_NIL), llPhone, etPhoneNumber, false) &&
                        ValidationUtil.showFieldError(
                                ValidationUtil.isValidPhoneForCountry(etCountryCode.getText().toString(),
                                        etPhoneNumber.getText().toString()), this, fading ? tvError : null,
                                getString(R.string.MSG_ERR_CA_MOBILE_PATTERN), llPhone, etPhoneNumber, false);
    }

    @OnClick(R.id.btnCheckSms)
    void checkMobileVerifySms() {
        if (!validatePhone(true)) {
            return;
        }

        // An empty code shows the attempts message locally and makes no server call.
        if (etVerCode.getText().toString().isEmpty()) {
            showVerCodeError();
            return;
        }
        // The token is stored in the shared mobileVerifyRequest before checking; only a successful
        // check reaches submitPhoneChange.
        SignupFlow.getInstance().mobileVerifyRequest.setMobileVerificationToken(etVerCode.getText().toString());

        SignupFlow.getInstance().checkVerificationCodeDefault(this, this, false, tvError,
                etVerCode, () -> {
                    submitPhoneChange();
                });
    }

    private void showVerCodeError() {
        // A negative remaining count is clamped to 0. The count sits between two localized
        // fragments, so 3 gives prefix + "3" + suffix, and -1 shows as 0.
        int attempt = SignupFlow.getInstance().remainingAttempts.get() >= 0 ? SignupFlow.getInstance().remainingAttempts.get() : 0;
        String verCodeMsg = getString(R.string.LB_CA_VERCODE_INCORRECT_1) + attempt + getString(R.string.LB_CA_VERCODE_INCORRECT_2);

        ErrorDialogUtils.showFadingMessage(tvError, etVerCode, verCodeMsg, this);
        etVerCode.setBackgroundResource(R.drawable.border_text_box_highlighted);
        etVerCode.requestFocus();
        ActivityUtil.showKeyboard(this);
    }

    private void submitPhoneChange() {
        LoadingDialogManager.getInstance().showLoading(AccChangePhoneNumberActivity.this);
        // The typed values are written into user so that the object returned in the result intent
        // carries them. The verification id comes from the shared mobileVerifyRequest, not from
        // this screen.
        user.setMobileNumber(etPhoneNumber.getText().toString());
        user.setMobileCode(etCountryCode.getText().toString());
        ChangePhoneNumRequest request = new ChangePhoneNumRequest();
        request.setMobileCode(user.getMobileCode());
        request.setMobileNumber(user.getMobileNumber());
        request.setUserKey(user.getUserKey());
        request.setMobileVerificationId(SignupFlow.getInstance().mobileVerifyRequest.getMobileVerificationId());
        request.setMobileVerificationToken(etVerCode.getText().toString());

        ServiceProvider.getInstance().getUserApi().changePhoneNumber(request).enqueue(new ApiCallback<Boolean>(this) {
            @Override
            public void onSuccess(Response<Boolean> response) {
                // Only a true body closes the screen. It returns user under the same "user_detail"
                // key that onCreate read; a false body leaves the screen open with no message.
                if (response.body().booleanValue()) {
                    Toast.makeText(AccChangePhoneNumberActivity.this, changeSucMessage, Toast.LENGTH_SHORT).show();
                    Intent intent = getIntent();
                    intent.putExtra("user_detail", user);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onErrorResponse(Response<Boolean> error) {
                // When the server gives no message, the localized registered-number message is
                // shown instead, highlighting the code field with the keyboard up.
                String errorMessage = ErrorDialogUtils.getErrorMessage(error);
                if (errorMessage == null || StringUtils.isEmpty(errorMessage)) {
                    errorMessage = StringUtils2.getLocalizedString("MSG_ERR_MOBILE_REGISTERED");
                }

                ErrorDialogUtils.showFadingMessage(tvError, etVerCode, errorMessage, AccChangePhoneNumberActivity.this);
                etVerCode.setBackgroundResource(R.drawable.border_text_box_highlighted);
                etVerCode.requestFocus();
                ActivityUtil.showKeyboard(AccChangePhoneNumberActivity.this);
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                // A transport failure shows the same fallback message as an error response with no
                // text.
                String errorMessage = StringUtils2.getLocalizedString("MSG_ERR_MOBILE_REGISTERED");
                ErrorDialogUtils.showFadingMessage(tvError, etVerCode, errorMessage, AccChangePhoneNumberActivity.this);
                etVerCode.setBackgroundResource(R.drawable.border_text_box_highlighted);
                etVerCode.requestFocus();
                ActivityUtil.showKeyboard(AccChangePhoneNumberActivity.this);
            }
        });
    }

    // Tints the picker's selection divider through its private field
    private void applyDividerColor(NumberPicker picker, int color) {
        // Scans the declared fields by name and stops at the first match. If no field has that
        // name, the divider stays unchanged, and a failed set is only logged.
        java.lang.reflect.Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (java.lang.reflect.Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                pf.setAccessible(true);
                try {
                    ColorDrawable colorDrawable = new ColorDrawable(color);
                    pf.set(picker, colorDrawable);
                } catch (IllegalArgumentException | Resources.NotFoundException | IllegalAccessException e) {
                    AppLogger.debug(toString(), e.getMessage());
                }
                break;
            }
        }
    }

    @Override
    public void lockVerification(boolean lock) {
        // Unbinding may already have nulled the views when SignupFlow calls back, so the method
        // returns early in that case.
        if (etPhoneNumber == null || etCountryCode == null || btnRegion == null) {
            return;
        }

        // The flag goes straight to setEnabled. true re-enables number, code and region and resets
        // the SMS button and countdown, while false freezes them while a sent code is outstanding.
        etPhoneNumber.setEnabled(lock);
        etCountryCode.setEnabled(lock);
        btnRegion.setEnabled(lock);

        if (lock) {
            viewRequestSms.resetButton();
            viewRequestSms.cancelCountdown();
        }
    }

    final void onExitDialogConfirmed(DialogInterface dialog, int which) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back opens a confirmation dialog, and only its confirm action finishes the activity.
        ErrorDialogUtils.showMessageDialog(this,
                StringUtils2.getLocalizedString("LB_CA_MOBILE_CHANGE_CANCEL"),
                (dialog, which) -> onExitDialogConfirmed(dialog, which)
        );
    }

    @OnClick(R.id.viewRequestSms)
    void onRequestSmsClick() {
        // An invalid number shows its error and starts no countdown.
        if (!validatePhone(true)) {
            return;
        }

        // Starts a 60-second countdown. The SMS is sent from onCountdownStarted after the old code
        // is cleared.
        viewRequestSms.startCountdown(60, new ViewRequestSms.Callback() {
            @Override
            public void onCountdownStarted() {
                etVerCode.setText(null);
                SignupFlow.getInstance().sendVerificationSms(AccChangePhoneNumberActivity.this, AccChangePhoneNumberActivity.this,
                        etCountryCode, etPhoneNumber, tvError, llPhone, viewRequestSms,
                        new ApiCallback<MobileVerifySmsSendResponse>(AccChangePhoneNumberActivity.this) {
                            @Override
                            public void onSuccess(Response<MobileVerifySmsSendResponse> response) {
                                if (etVerCode != null) {
                                    etVerCode.requestFocus();
                                }

                                // After a successful send, the number fields are locked and
                                // SignupFlow's attempt counter is reset.
                                lockVerification(false);
                                SignupFlow.getInstance().resetAttempts();
                            }
                        });
            }

            @Override
            public void onCountdownFinished() {
                // When the countdown ends, the number fields are unlocked and revalidated without
                // a message.
                lockVerification(true);

                validatePhone(false);
            }
        });
    }
}
