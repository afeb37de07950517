/*
 * Shows an optional invitation-code step during signup and then hands control back to the shared
 * SignupFlow singleton. The static start helper shows a loading dialog and passes the mobile
 * verification request and a WeChat flag as extras. onCreate copies that request into SignupFlow
 * and dismisses the dialog. Submitting records an analytics action and asks the invite API to
 * check the code. A true answer continues signup with the code, and skipping continues with a null
 * code. Failures are shown as fading messages in tvError, and a rejected code also offers a
 * two-button dialog.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.Invite;
import com.mm.main.app.schema.request.MobileVerifySmsCheckRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import java.io.IOException;

import retrofit2.Response;

public class InputInvitationCodeActivity extends BaseActivity {

    @BindView(R.id.exitSpace)
    RelativeLayout exitSpace;

    @BindView(R.id.edInvitationInput)
    EditText edInvitationInput;

    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @BindView(R.id.tvSkip)
    TextView tvSkip;

    @BindView(R.id.tvError)
    TextView tvError;
    @BindView(R.id.edHide)
    EditText edHide;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvInputInvitationCode)
    TextView tvInputInvitationCode;
    /**
     * Set from the input field just before the check request is sent, and read by the success
     * callback when it passes the code to SignupFlow.
     */
    String invitationCode = "";

    /**
     * Read from the EXTRA_IS_WECHAT extra and forwarded unchanged to every sendCodeOrSignup call
     * made by this screen.
     */
    boolean isWechat = false;

    /**
     * Returns without side effects when the caller is null, finishing or not resumed, so no
     * loading dialog is left open for a screen that never starts. Otherwise the dialog shown here
     * is dismissed at the end of onCreate.
     */
    public static void start(StorefrontActivity activity, MobileVerifySmsCheckRequest mobileRequest, boolean isWechat) {
        if (activity == null || activity.isFinishing() || !activity.isResumed()) {
            return;
        }

        LoadingDialogManager.getInstance().showLoading(activity);

        Intent intent = new Intent(activity, InputInvitationCodeActivity.class);
        intent.putExtra("EXTRA_MOBILE_VERIFY", mobileRequest);
        intent.putExtra("EXTRA_IS_WECHAT", isWechat);

        activity.startActivity(intent);

        // Slides the screen in from the bottom. The finish override plays the matching
        // top_to_bottom exit.
        activity.overridePendingTransition(R.anim.bottom_to_top, R.anim.not_move);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_invitation_signup_code);
        // Binding fills every @BindView field and click handler through
        // InputInvitationCodeActivity_ViewBinding. It must run before tvTitle and the input field
        // are touched on the next lines.
        setUnbinder(ButterKnife.bind(this));
        tvTitle.setText(StringUtils2.getLocalizedString("LB_EXCL_INV_CODE"));
        // Runs before any click can arrive, so isWechat and SignupFlow's request are ready when
        // submit or skip calls sendCodeOrSignup.
        readIntentExtras();
        setupTextWatcher();
        edInvitationInput.requestFocus();
        LoadingDialogManager.getInstance().dismissLoading();
    }

    private void setupTextWatcher() {
        edInvitationInput.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Empty text disables Submit and any other text enables it, so a single
                        // space is enough to enable it.
                        boolean enableSubmit = s != null && !s.toString().isEmpty();
                        setSubmitEnabled(enableSubmit);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                }
        );
    }

    private void setSubmitEnabled(boolean enable) {
        // Only calls setEnabled when the state actually changes, so typing more characters into a
        // non-empty field does nothing here.
        if (btnSubmit.isEnabled() != enable) {
            btnSubmit.setEnabled(enable);
        }
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            // The instanceof test skips an extra of another type instead of failing on the cast.
            // The value is handed to copy() on the request object SignupFlow already holds, and
            // later signup steps read it from there.
            if (getIntent().hasExtra("EXTRA_MOBILE_VERIFY")
                    && getIntent().getSerializableExtra("EXTRA_MOBILE_VERIFY")
                    instanceof MobileVerifySmsCheckRequest)
            {
                SignupFlow.getInstance().mobileVerifyRequest.copy((MobileVerifySmsCheckRequest) getIntent().getSerializableExtra("EXTRA_MOBILE_VERIFY"));
            }
            // Defaults to false when the extra is missing.
            isWechat = getIntent().getBooleanExtra("EXTRA_IS_WECHAT", false);
        }
    }

    @OnClick(R.id.btnSubmit)
    void onSubmitInvitationCode() {
        // Tracking happens before the request, so the tap is recorded even when the check fails.
        trackSubmit();
        sendInvitationCode();
    }

    private void trackSubmit() {
        Track track = new Track(AnalyticsApi.Type.Action)
            .setViewKey(getViewKey())
            .setActionTrigger(ActionTriggerType.TAP)
            .setSourceType(ActionElement.BUTTON)
            .setSourceRef("InviteCode-Next")
            .setTargetType(ActionElement.VIEW)
            .setTargetRef("SignupInfo");
        AnalyticsManager.getInstance().record(track);
    }

    @OnClick(R.id.tvSkip)
    void onSkipInvitationCode() {
        trackSkip();
        // Same call that the success path makes, but with null in place of an entered code.
        SignupFlow.getInstance().sendCodeOrSignup(this, isWechat, tvError, null);
    }

    private void trackSkip() {
        Track track = new Track(AnalyticsApi.Type.Action)
            .setViewKey(getViewKey())
            .setActionTrigger(ActionTriggerType.TAP)
            .setSourceType(ActionElement.BUTTON)
            .setSourceRef("Signup-Skip")
            .setTargetType(ActionElement.VIEW)
            .setTargetRef("SignupInfo");

        AnalyticsManager.getInstance().record(track);
    }

    @OnClick(R.id.exitSpace)
    void onExitSpaceClick() {
        finish();
    }


    private void sendInvitationCode() {
        // Guards against a click arriving after unbind has cleared the bound fields.
        if (edInvitationInput == null)
            return;
        invitationCode = edInvitationInput.getText().toString();

        ServiceProvider.getInstance()
                .getInviteApi()
                .checkInviteCode(new Invite(invitationCode))
                .enqueue(new ApiCallback<Boolean>(this, false, true) {
                    @Override
                    public void onSuccess(Response<Boolean> response) {
                        // A null body and a false body are both treated as a rejected code, and
                        // the message shown is derived from the response.
                        if (response.body() != null && response.body()) {
                            SignupFlow.getInstance().sendCodeOrSignup(InputInvitationCodeActivity.this, isWechat, tvError, invitationCode);
                        } else {
                            ErrorDialogUtils.showFadingMessage(tvError, null, ErrorDialogUtils.getErrorMessage(response), InputInvitationCodeActivity.this);
                        }
                    }

                    @Override
                    public void onErrorResponse(Response<Boolean> response) {
                        try {
                            // The error body is parsed as an AppError. A null result or a missing
                            // app code ends here without showing anything.
                            AppError error =  new Gson().fromJson(response.errorBody().string(), AppError.class);
                            if (error == null || error.getAppCode() == null) {
                                return;
                            }
                            // The app code doubles as the key for the localized message.
                            String localizedMessage = StringUtils2.getLocalizedString(error.getAppCode());
                            ErrorDialogUtils.showFadingMessage(tvError, null, localizedMessage, InputInvitationCodeActivity.this);
                            // For an invalid code, the first listener continues signup with no
                            // code. The second listener is empty, so the user stays on this screen
                            // to type again.
                            if (error.getAppCode().equals("MSG_ERR_CS_INVITE_CODE_INVALID")) {
                                ErrorDialogUtils.showTwoButtonDialog(InputInvitationCodeActivity.this,
                                        StringUtils2.getLocalizedString("MSG_CA_ERR_INV_CODE_INVALID"),
                                        "",
                                        StringUtils2.getLocalizedString("LB_CA_GO_REGISTRATION"),
                                        StringUtils2.getLocalizedString("LB_CA_INPUT_RETRY"),
                                        (dialog, which) -> {
                                            SignupFlow.getInstance().sendCodeOrSignup(InputInvitationCodeActivity.this, isWechat, tvError, null);
                                        },
                                        (dialog, which) -> {

                                        }
                                );
                            }

                        } catch (IOException | JsonSyntaxException e) {
                            // If the error body cannot be read or parsed, only the stack trace is logged and
                            // the user sees no message.
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.not_move, R.anim.top_to_bottom);
    }

    @Override
    public Track createViewTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setViewType("Signup")
                .setViewLocation("InviteCode")
                .setViewParameters("")
                .setViewDisplayName("")
                .setMerchantCode("")
                .setBrandCode("")
                .setAuthorType(AuthorType.None)
                .setAuthorRef("")
                .setReferrerType(ReferrerType.None)
                .setReferrerRef("")
        ;
    }

    @OnClick(R.id.tvInputInvitationCode)
    void onClickTvInputInvitationCode() {
        // Null check covers a tap after unbind. Tapping the label moves focus to the input field.
        if (edInvitationInput != null) {
            edInvitationInput.requestFocus();
        }
    }
}
