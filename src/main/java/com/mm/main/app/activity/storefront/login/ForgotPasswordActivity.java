/*
 * Runs a phone-based password reset. The user picks a country code, enters a number, requests an
 * SMS code, then types the code and a new password twice and submits. Text and focus listeners
 * keep the passwordValid and passwordsMatch flags current, and the submit button is enabled only
 * when both are true and the code field is non-empty. Submitting checks the passwords locally,
 * then has SignupFlow check the code, and only on that success sends forgotPasswordRequest. The
 * mobile number and verification id in that request are filled in only by a successful SMS reply.
 * The SignupFlow singleton is reset on creation and carries country and mobile state across these
 * calls.
 */
package com.mm.main.app.activity.storefront.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.schema.ForgotPassword;
import com.mm.main.app.schema.LoginAction;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.utils.ViewAnimator;
import com.mm.main.app.view.FlowLayout;
import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * Implements SignupFlow.AttemptListener so SignupFlow can lock or unlock the phone inputs through
 * lockVerification.
 */
public class ForgotPasswordActivity extends BaseActivity implements SignupFlow.AttemptListener {

    @BindView(R.id.edPhoneNumber)
    EditText edPhoneNumber;
    @BindView(R.id.edVerCode)
    EditText edVerCode;
    @BindView(R.id.edCountryCode)
    EditText edCountryCode;
    @BindView(R.id.edPassword)
    EditText edPassword;
    @BindView(R.id.edConfirmPassword)
    EditText edConfirmPassword;
    @BindView(R.id.edHide)
    EditText edHide;
    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.btnRegion)
    Button btnRegion;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    @BindView(R.id.llRegion)
    ViewGroup llRegion;
    @BindView(R.id.llPhone)
    ViewGroup llPhone;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.cbPassReqLength)
    CheckBox cbPassReqLength;
    @BindView(R.id.cbPassReqLetter)
    CheckBox cbPassReqLetter;
    @BindView(R.id.cbPassReqNumber)
    CheckBox cbPassReqNumber;
    @BindView(R.id.vPassRequirements)
    FlowLayout vPassRequirements;
    @BindView(R.id.viewRequestSms)
    ViewRequestSms viewRequestSms;

    private boolean isRequestingSms;
    /**
     * Built up in stages: the SMS reply sets the number, code and verification fields, and
     * resetPassword sets the token and password just before sending.
     */
    private ForgotPassword forgotPasswordRequest;
    /**
     * Recomputed on every password keystroke by checkPasswordRequirements; validatePassword relies
     * on it rather than re-checking the text.
     */
    private boolean passwordValid;
    /**
     * Recomputed on keystrokes in either password field; together with passwordValid it gates the
     * submit button.
     */
    private boolean passwordsMatch;

    private ForgotPasswordActivity.KeyboardVisibilityListener layoutListener;
    /**
     * Written only by KeyboardVisibilityListener on each global layout.
     */
    boolean isKeyboardVisible;
    private View contentView;

    /**
     * Captured in resetPassword before the request is sent, then returned to the caller by
     * finishWithResult together with confirmedPassword.
     */
    private String phoneNumber;
    private String confirmedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView so the inflated views
        // pick it up.
        setTheme(R.style.AppThemeNoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Clears SignupFlow singleton state so nothing left from an earlier sign-up or reset flow
        // affects this screen.
        SignupFlow.getInstance().reset();
        // Binding must follow setContentView, because the listeners set up below use the bound
        // fields.
        setUnbinder(ButterKnife.bind(this));

        isRequestingSms = false;
        passwordsMatch = false;
        passwordValid = false;

        // Gives focus to edHide so that none of the real input fields starts focused and fires its
        // focus-change validation.
        edHide.requestFocus();

        // A caller can open this screen with ARG_SHOW_EXCEED_ERROR set to show the attempt-limit
        // message straight away.
        if (getIntent() != null && getIntent().getBooleanExtra("ARG_SHOW_EXCEED_ERROR", false)) {
            ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_LOGIN_ATTEMPT_COUNT_EXCEED), this);
        }

        setupListeners();
        loadCountryCode();
        forgotPasswordRequest = new ForgotPassword();

        setupLayoutListener();
    }

    private void setupListeners() {
        setupPhoneListeners();
        setupVerCodeListener();
        setupCountryCodeListener();
        setupPasswordListeners();
    }

    @Override
    public void lockVerification(boolean isUnlock) {
        if (edPhoneNumber != null) {
            edPhoneNumber.setEnabled(isUnlock);
        }
        if (edCountryCode != null) {
            edCountryCode.setEnabled(isUnlock);
        }
        if (btnRegion != null) {
            btnRegion.setEnabled(isUnlock);
        }
    }

    private void setupLayoutListener() {
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        layoutListener = new ForgotPasswordActivity.KeyboardVisibilityListener(contentView, this);
        // Removed again in onDestroy while the observer is still alive.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void setupPhoneListeners() {
        // Enter validates as if submitting. Returning false lets the key event continue to the
        // default handling.
        edPhoneNumber.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                validatePhone(true);
            }
            return false;
        });
        edPhoneNumber.setOnFocusChangeListener(this::onPhoneFocusChanged);
        edPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the error border before each edit; validatePhone in afterTextChanged may
                // set it again.
                DensityUtils.setBorderState(llPhone, false);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Hides any shown error as soon as the number changes, so a stale message does not
                // stay next to new input.
                if (tvError != null && tvError.getVisibility() == View.VISIBLE) {
                    ViewAnimator.collapse(tvError, 15, (Animation.AnimationListener) null);
                    tvError.setVisibility(View.INVISIBLE);
                }

                edPhoneNumber.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
            }

            @Override
            public void afterTextChanged(Editable s) {
                validatePhone(false);
            }
        });
    }

    final void onPhoneFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            validatePhone(false);
        } else {
            edPhoneNumber.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
        }
    }

    /**
     * Passes fromSubmit for both of the last two arguments, whereas onCountdownFinished passes
     * false and true.
     */
    private void validatePhone(boolean fromSubmit) {
        SignupFlow.getInstance().validateMobileInput(
                this,
                edCountryCode,
                edPhoneNumber,
                tvError,
                llPhone,
                fromSubmit,
                fromSubmit);
    }

    private void setupPasswordListeners() {
        edPassword.setOnFocusChangeListener(this::onPasswordFocusChanged);
        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Requirements are checked first, then the match is re-evaluated. Editing the
                // first password can make or break the match even when the confirm field is
                // unchanged. Passing false here shows no message.
                passwordValid = checkPasswordRequirements(s.toString());
                passwordsMatch = validateConfirmPassword(false);

                if (passwordValid) {
                    vPassRequirements.setVisibility(View.GONE);
                } else {
                    vPassRequirements.setVisibility(View.VISIBLE);
                }

                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edConfirmPassword.setOnFocusChangeListener(this::onConfirmPasswordFocusChanged);
        // Enter in the confirm field triggers the same path as tapping submit.
        edConfirmPassword.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_ENTER) {
                onClickSubmitButton();
            }
            return false;
        });
        edConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                passwordsMatch  = validateConfirmPassword(false);
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    final void onPasswordFocusChanged(View v, boolean hasFocus) {
        // Leaving the field shows an error message and border if the password is empty or fails
        // the rules.
        if (!hasFocus) {
            validatePassword();
        } else {
            DensityUtils.scrollToView(this, scrollView, btnSubmit);
            vPassRequirements.setVisibility(View.VISIBLE);
            DensityUtils.setBorderState(edPassword, false);
        }
    }

    final void onConfirmPasswordFocusChanged(View v, boolean hasFocus) {
        if (!hasFocus) {
            // Leaving the confirm field passes true, so an empty or mismatched value shows its
            // message.
            validateConfirmPassword(true);
        } else {
            DensityUtils.setBorderState(edConfirmPassword, false);
            DensityUtils.scrollToView(this, scrollView, btnSubmit);
        }
    }


    private void setupCountryCodeListener() {
        edCountryCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps a "+" prefix: an emptied field is refilled with "+" and the cursor is
                // moved to the end. Setting the text re-enters this watcher.
                if (TextUtils.isEmpty(s) && edCountryCode != null) {
                    edCountryCode.setText("+");
                    edCountryCode.setSelection(edCountryCode.getText().length());
                }

                // When the typed code matches no country, the label falls back to the pick-country
                // prompt. When it matches, the phone number is revalidated against the new code.
                if (!SignupFlow.getInstance().selectCountryByCode(s.toString(), tvCountry)) {
                    tvCountry.setText(getString(R.string.LB_COUNTRY_PICK));
                } else {
                    validatePhone(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    @OnClick(R.id.btnRegion)
    public void onClickRegionButton(){
        showRegionPicker();
    }

    @OnClick(R.id.btnSubmit)
    void onClickSubmitButton() {
        edHide.requestFocus();

        // The && stops at the first failure, so only one error message is shown. The code check
        // and the network request run only when both password checks pass.
        if (validatePassword() && validateConfirmPassword(true)) {
            verifyAndSubmit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result, whatever the request code, refreshes the shown country from
        // SignupFlow.
        if (resultCode == RESULT_OK) {
            updateCountry();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateCountry() {
        SignupFlow.getInstance().showSelectedCountry(edCountryCode, tvCountry);
    }

    /**
     * Checks emptiness first, then the cached passwordValid flag. An empty field hides the
     * requirement checklist and a rule failure shows it. The method returns false when the view is
     * already unbound.
     */
    private boolean validatePassword() {
        if (edPassword != null) {
            if (edPassword.getText().toString().isEmpty()) {
                ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_PW_NIL), this);
                DensityUtils.setBorderState(edPassword, true);

                vPassRequirements.setVisibility(View.GONE);
                return false;
            }

            if (!passwordValid) {
                ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_PW_PATTERN), this);
                DensityUtils.setBorderState(edPassword, true);

                vPassRequirements.setVisibility(View.VISIBLE);
                return false;
            }

            vPassRequirements.setVisibility(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Returns true only when the confirm text is non-empty and equal to the password. Every other
     * case returns false, and with fromSubmit it also shows a message and marks the border.
     * Example: "abc12345" against "abc1234" with fromSubmit shows the not-match message and
     * returns false.
     */
    private boolean validateConfirmPassword(boolean fromSubmit) {
        if(edConfirmPassword != null && edPassword != null) {
            String enteredAgainPassword = edConfirmPassword.getText().toString();
            String enteredPassword = edPassword.getText().toString();

            if (enteredAgainPassword.isEmpty()) {
                if (fromSubmit) {
                    ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_PW_NIL), this);
                    DensityUtils.setBorderState(edConfirmPassword, true);
                } else {
                    return false;
                }
            } else if (enteredAgainPassword.equals(enteredPassword)) {
                return true;
            } else {
                if (fromSubmit) {
                    ErrorDialogUtils.showFadingMessage(tvError, null, getString(R.string.MSG_ERR_CA_CFM_PW_NOT_MATCH), this);
                    DensityUtils.setBorderState(edConfirmPassword, true);
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    private void setupVerCodeListener() {
        edVerCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edVerCode != null) {
                    // Resets the text colour on each edit and re-evaluates the submit button,
                    // because an empty code keeps it disabled.
                    edVerCode.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.secondary2));
                    updateSubmitButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        edVerCode.setOnFocusChangeListener(this::onVerCodeFocusChanged);
    }

    final void onVerCodeFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            DensityUtils.setBorderState(edVerCode, false);
            DensityUtils.scrollToView(this, scrollView, btnSubmit);
        }
    }

    /**
     * Ticks each requirement checkbox as a side effect and returns true only when all three hold.
     * Example: "abc12345" has 8 characters, a letter and a digit, so it passes. "abcdefgh" fails
     * only the digit rule, and a 17-character password fails the 8–16 length rule.
     */
    private boolean checkPasswordRequirements(String password) {
        cbPassReqLength.setChecked(ValidationUtil.matchesRegex("^(.{8,16})$", password));
        cbPassReqLetter.setChecked(ValidationUtil.matchesRegex("^.*[a-zA-Z].*$", password));
        cbPassReqNumber.setChecked(ValidationUtil.matchesRegex("^.*[0-9].*$", password));
        return cbPassReqLength.isChecked() && cbPassReqLetter.isChecked() && cbPassReqNumber.isChecked();
    }

    /**
     * Returns without sending if any needed view is already unbound.
     */
    private void resetPassword() {
        if (edPhoneNumber == null ||
            edConfirmPassword == null ||
            edPassword == null ||
            edVerCode == null) {
            return;
        }

        this.phoneNumber = edPhoneNumber.getText().toString();
        this.confirmedPassword = edConfirmPassword.getText().toString();

        // The typed code replaces any token stored from the SMS reply, so the request carries what
        // the user entered.
        forgotPasswordRequest.setMobileVerificationToken(edVerCode.getText().toString());
        forgotPasswordRequest.setPassword(edPassword.getText().toString());

        ServiceProvider.getInstance().getAuthApi()
                .resetPassword(forgotPasswordRequest)
                .enqueue(new ApiCallback<Boolean>(this){
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                       // Only success is handled here; on success the screen closes through
                       // finishWithResult.
                       finishWithResult();
                    }
                });
    }

    private void loadCountryCode() {
        SignupFlow.getInstance().loadCountries(this, edCountryCode, tvCountry);
    }

    private void showRegionPicker() {
        SignupFlow.getInstance().showCountryPicker(this, edCountryCode, tvCountry, tvError, edPhoneNumber, llPhone);
    }

    private void verifyAndSubmit() {
        SignupFlow.getInstance().submitVerificationCode(
                this,
                this,
                false,
                tvError,
                edVerCode,
                true,
                new SignupFlow.SuccessCallback() {
                    @Override
                    public void onSuccess() {
                       resetPassword();
                    }
                });
    }

    /**
     * With extras present, the caller gets back its LOGIN_EXTRA_DATA, its request code (or -1 if
     * none), the login type if one was given, and the new password and number. Without extras, the
     * login screen opens as a new task that clears the existing one. The activity finishes in both
     * cases.
     */
    private void finishWithResult() {
        if (getIntent().getExtras() != null) {
            Intent success = new Intent();
            success.putExtra("LOGIN_EXTRA_DATA", getIntent().getExtras().getSerializable("LOGIN_EXTRA_DATA"));
            success.putExtra("LOGIN_REQUEST_CODE_KEY", getIntent().getIntExtra("LOGIN_REQUEST_CODE_KEY", -1));
            if (getIntent().getExtras().get("LOGIN_TYPE_KEY") != null)
                success.putExtra("LOGIN_TYPE_KEY", (Serializable) getIntent().getExtras().get("LOGIN_TYPE_KEY"));
            success.putExtra("LOGIN_PASSWORD_KEY", this.confirmedPassword);
            success.putExtra("LOGIN_PHONE_NUMBER_KEY", this.phoneNumber);
            setResult(RESULT_OK, success);
        } else {
            LoginAction loginAction = new LoginAction(this);
            loginAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            LoginManager.getInstance().launchLogin(loginAction);
        }
        finish();
    }

    private void updateSubmitButton() {
        // Enabled only when the password meets the rules, both entries match and a code has been
        // typed.
        btnSubmit.setEnabled(
                passwordsMatch &&
                passwordValid &&
                edVerCode != null &&
                !TextUtils.isEmpty(edVerCode.getText()));
    }

    @Override
    protected void onDestroy() {
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, hence the isAlive check.
        if (layoutListener != null &&
                contentView != null &&
                contentView.getViewTreeObserver() != null &&
                contentView.getViewTreeObserver().isAlive()) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        super.onDestroy();
    }

    @OnClick(R.id.viewRequestSms)
    void onRequestSmsClick() {

        // The countdown starts, and the SMS is sent, only when the number passes validation with
        // both flags true.
        if (SignupFlow.getInstance().validateMobileInput(
                this,
                edCountryCode,
                edPhoneNumber,
                tvError,
                llPhone,
                true,
                true)) {


                // The SMS is sent from onCountdownStarted, so each accepted tap starts one
                // countdown and one send.
                viewRequestSms.startCountdown(60, new ViewRequestSms.Callback() {
                    @Override
                    public void onCountdownStarted() {
                        if (edVerCode != null) {
                            // Clears any old code so a code from a previous SMS is not submitted
                            // with the new verification.
                            edVerCode.setText("");
                        }

                        SignupFlow.getInstance().sendVerificationSms(
                            ForgotPasswordActivity.this,
                            ForgotPasswordActivity.this,
                            edCountryCode, edPhoneNumber, tvError, llPhone, viewRequestSms,
                            new ApiCallback<MobileVerifySmsSendResponse>(ForgotPasswordActivity.this) {
                            @Override
                            public void onSuccess(Response<MobileVerifySmsSendResponse> response) {
                                // Skips the update when the screen is already closing, because the
                                // views and request may no longer be used.
                                if (!isFinishing()) {
                                    // Copies the number and code that SignupFlow just verified,
                                    // plus the id and token from the reply, into the reset
                                    // request.
                                    forgotPasswordRequest.setMobileNumber(SignupFlow.getInstance().mobileVerifyRequest.getMobileNumber());
                                    forgotPasswordRequest.setMobileCode(SignupFlow.getInstance().mobileVerifyRequest.getMobileCode());
                                    forgotPasswordRequest.setMobileVerificationId(response.body().getMobileVerificationId());
                                    forgotPasswordRequest.setMobileVerificationToken(response.body().getMobileVerificationToken());
                                    edVerCode.requestFocus();
                                    // Locks the phone inputs while the countdown runs, so the
                                    // number cannot change after the code was sent for it.
                                    lockVerification(false);
                                    SignupFlow.getInstance().resetAttempts();
                                }
                            }
                        });
                    }

                    @Override
                    public void onCountdownFinished() {
                        // Unlocks the phone inputs and revalidates the number with fromSubmit
                        // false, ready for another request.
                        lockVerification(true);
                        SignupFlow.getInstance().validateMobileInput(
                                ForgotPasswordActivity.this,
                                edCountryCode,
                                edPhoneNumber,
                                tvError,
                                llPhone,
                                false,
                                true);
                    }
                });
        }
    }

    /**
     * Holds only weak references, so this listener on the view tree does not keep the activity or
     * its view alive.
     */
    public static class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

        WeakReference<View> viewRef;
        WeakReference<ForgotPasswordActivity> activityRef;

        KeyboardVisibilityListener(View view, ForgotPasswordActivity activity) {
            viewRef = new WeakReference<>(view);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onGlobalLayout() {
            if (viewRef != null &&
                viewRef.get() != null &&
                activityRef != null &&
                activityRef.get() != null) {

                // A large gap between the root and the content height means the soft keyboard is shown
                int heightDiff = viewRef.get().getRootView().getHeight() - viewRef.get().getHeight();
                boolean isVisibleNow = false;
                if (heightDiff > 100) {
                    isVisibleNow = true;
                } else if (!activityRef.get().isKeyboardVisible) {
                    return;
                }
                activityRef.get().isKeyboardVisible = isVisibleNow;
            }
        }
    }
}
