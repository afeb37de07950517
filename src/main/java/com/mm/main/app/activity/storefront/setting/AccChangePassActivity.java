/*
 * Screen for changing the signed-in user's password. onCreate binds the views and builds a text
 * watcher. onResume attaches that watcher and a focus listener to the new-password field, and
 * onPause removes both, so the requirement checklist reacts only while the screen is in the
 * foreground. Both listeners call updateRequirementChecks, which ticks the length, letter and
 * digit boxes, and use its result to hide or show the checklist. On confirm, validateInputs checks
 * the fields in order; only if every check passes is a change-password request sent, and a
 * response reporting affected rows closes the screen with RESULT_OK.
 */
package com.mm.main.app.activity.storefront.setting;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.request.ChangePasswordRequest;
import com.mm.main.app.schema.response.ChangePasswordResponse;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.storefront.app.R;

import retrofit2.Response;

public class AccChangePassActivity extends BaseActivity implements View.OnFocusChangeListener {
    @BindView(R.id.etOldPass)
    EditText etOldPass;

    @BindView(R.id.etNewPass)
    EditText etNewPass;

    @BindView(R.id.etConfirmNewPass)
    EditText etConfirmNewPass;

    @BindView(R.id.btnConfirm)
    Button btnConfirm;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.vPassRequirements)
    View vPassRequirements;

    @BindView(R.id.cbPassReqLength)
    CheckBox cbPassReqLength;

    @BindView(R.id.cbPassReqLetter)
    CheckBox cbPassReqLetter;

    @BindView(R.id.cbPassReqNumber)
    CheckBox cbPassReqNumber;

    // Listener for password input value changes
    private TextWatcher passwordWatcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_change_pass);
        setUnbinder(ButterKnife.bind(this));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The watcher is only created here and has no effect until onResume registers it on
        // etNewPass.
        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit of the new password. The checklist hides once all three boxes
                // are ticked, e.g. "abcd1234", and shows again as soon as one check fails, e.g.
                // after the digit is deleted.
                if (updateRequirementChecks()) {
                    vPassRequirements.setVisibility(View.GONE);
                } else {
                    vPassRequirements.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the watcher is registered once per resume;
        // registering it anywhere else as well would make it fire twice per edit.
        etNewPass.addTextChangedListener(passwordWatcher);
        etNewPass.setOnFocusChangeListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        etNewPass.removeTextChangedListener(passwordWatcher);
        // Passing null clears this activity as the focus listener while it is paused.
        etNewPass.setOnFocusChangeListener(null);
    }

    /**
     * Returns false at the first failed check, in this order: old password not empty, new password
     * not empty, new password accepted by isValidPassword, confirmation equal to the new password.
     * Each check hands its condition, message and field to showFieldError and continues only when
     * that call returns true.
     */
    public boolean validateInputs() {
        String nil = getString(R.string.MSG_ERR_CA_OLD_PW_NIL);
        if (!ValidationUtil.showFieldError(!TextUtils.isEmpty(etOldPass.getText().toString()), this, tvError, nil, etOldPass)) {
            return false;
        }

        nil = getString(R.string.MSG_ERR_CA_NEW_PW_NIL);
        if (!ValidationUtil.showFieldError(!TextUtils.isEmpty(etNewPass.getText().toString()), this, tvError, nil, etNewPass)) {
            return false;
        }

        String validate = getString(R.string.MSG_ERR_CA_NEW_PW_INCORRECT);
        if (!ValidationUtil.showFieldError(ValidationUtil.isValidPassword(etNewPass.getText().toString()), this, tvError, validate, etNewPass)) {
            return false;
        }

        String equals = getString(R.string.MSG_ERR_CA_CFM_PW_NOT_MATCH);
        // String.equals compares exactly, without trimming, so "Abc12345" and "abc12345 " both
        // count as a mismatch with "abc12345".
        if (!ValidationUtil.showFieldError(etNewPass.getText().toString().equals(etConfirmNewPass.getText().toString()), this, tvError, equals, etConfirmNewPass)) {
            return false;
        }

        return true;
    }

    /**
     * The binding class connects the confirm button's click listener to this method.
     */
    @OnClick
    public void onBtnConfirmClick() {
        if (validateInputs()) {
            final String oldPW = etOldPass.getEditableText().toString();
            final String newPW = etNewPass.getEditableText().toString();

            ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
            // The request carries the user key from the session singleton alongside the typed
            // current and new passwords.
            changePasswordRequest.setUserKey(UserSession.getInstance().getUserKey());
            changePasswordRequest.setCurrentPassword(oldPW);
            changePasswordRequest.setPassword(newPW);

            ServiceProvider.getInstance()
                    .getUserApi()
                    .changePassword(changePasswordRequest)
                    .enqueue(new ApiCallback<ChangePasswordResponse>(this) {
                        @Override
                        public void onSuccess(Response<ChangePasswordResponse> response) {

                            ChangePasswordResponse body = response.body();

                            // When the body is null or no rows were affected, this callback does
                            // nothing and the screen stays open.
                            if (body != null) {
                                if (body.getAffectedRows() > 0) {
                                    Toast toast = Toast.makeText(AccChangePassActivity.this,
                                            getString(R.string.MSG_CA_MY_ACCT_CHANGE_PW_SUC),
                                            Toast.LENGTH_SHORT);
                                    toast.show();
                                    // Let GrowingIO track the shown toast
                                    if (VdsAgent.isRightClass("android/widget/Toast", "show", "()V", "android/widget/Toast")) {
                                        VdsAgent.showToast(toast);
                                    }
                                    // Hands the launching intent back as the result data before
                                    // closing.
                                    setResult(Activity.RESULT_OK, getIntent());
                                    finish();
                                }
                            }

                        }
                    });
        }
    }

    @Override
    @Instrumented
    public void onFocusChange(View v, boolean hasFocus) {
        VdsAgent.onFocusChange(this, v, hasFocus);
        // Losing focus hides the checklist only when all three requirements pass. Gaining focus
        // always shows it, even when the password already qualifies.
        if (!hasFocus && updateRequirementChecks()) {
            vPassRequirements.setVisibility(View.GONE);
        } else {
            vPassRequirements.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns true only for a non-empty password that meets all three patterns. As a side effect
     * it sets the three checkboxes. For example, "abcdefgh" ticks length and letter but not
     * number, so it returns false. An 18-character "abcdefghijklmnopq1" fails the length check.
     */
    private boolean updateRequirementChecks() {
        if (!TextUtils.isEmpty(etNewPass.getText())) {
            String pw = etNewPass.getText().toString();

            // The patterns require 8 to 16 characters, at least one ASCII letter, and at least one
            // digit 0 to 9.
            cbPassReqLength.setChecked(ValidationUtil.matchesRegex("^(.{8,16})$", pw));
            cbPassReqLetter.setChecked(ValidationUtil.matchesRegex("^.*[a-zA-Z].*$", pw));
            cbPassReqNumber.setChecked(ValidationUtil.matchesRegex("^.*[0-9].*$", pw));

            if (cbPassReqLength.isChecked() && cbPassReqLetter.isChecked() && cbPassReqNumber.isChecked()) {
                return true;
            }
        } else {
            // An empty field unticks every box and falls through to return false.
            cbPassReqLength.setChecked(false);
            cbPassReqLetter.setChecked(false);
            cbPassReqNumber.setChecked(false);
        }
        return false;
    }
}
