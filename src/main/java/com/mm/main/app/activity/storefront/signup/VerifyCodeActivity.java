/*
 * Sends an SMS verification code to the phone number given in the launching intent, collects the
 * code the user types or that arrives by SMS, and then either logs in by SMS or activates a WeChat
 * account. onCreate reads the extras into country and mobileNumber and seeds activateRequest. The
 * input listener, the send callback and the Next handler each add to activateRequest before it is
 * submitted. A receiver registered in onStart feeds incoming codes to onCodeReceived. A successful
 * login returns through onLoginSuccess, which picks the next step from isWechatFlow.
 */
package com.mm.main.app.activity.storefront.signup;

import android.Manifest;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.growingio.android.sdk.collection.GrowingIO;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.permission.PermissionManager;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.request.ActivateWeChatRequest;
import com.mm.main.app.schema.request.MobileVerifySmsSendRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ActivityUtil;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.CodeErrorTextView;
import com.mm.main.app.view.CountDownCodeTextView;
import com.mm.main.app.view.MMVerifyCodeEditText;
import com.mm.storefront.app.R;

import retrofit2.Response;

public class VerifyCodeActivity extends BaseActivity implements SmsCodeReceiver.CodeListener, LoginManager.LoginCallback {

    @BindView(R.id.verification_code_back)
    LinearLayout btnBack; // 返回
    @BindView(R.id.verification_code_send_tips)
    TextView phoneTextTips; // 电话号码
    @BindView(R.id.tvError)
    CodeErrorTextView tvError; // 错误提示
    @BindView(R.id.verification_code)
    MMVerifyCodeEditText verifyCodeView; // 验证码输入框
    @BindView(R.id.verification_code_resend)
    CountDownCodeTextView btnResend; //倒计时
    @BindView(R.id.verification_code_next)
    Button btnNext; // 下一步
    /**
     * Standard Android broadcast action for incoming SMS, used as the receiver filter in onStart.
     */
    private final String smsReceivedAction = "android.provider.Telephony.SMS_RECEIVED";
    private SmsCodeReceiver smsReceiver;
    private final String countryKey = "COUNTRY";
    private final String mobileNumKey = "MOBILE_NUM";

    /**
     * Server app codes compared with AppError.getAppCode() to pick the OVER_MUCH error style
     * instead of ERR; attemptExceedKey is only checked when login fails.
     */
    private final String requestExceedKey = "LB_CA_ERROR_REQUEST_EXCEED";
    private final String attemptExceedKey = "MSG_ERR_MOBILE_VERIFICATION_ATTEMPT_COUNT_EXCEED";

    /**
     * Filled in stages: mobile code and number in onCreate, verification id after a successful
     * send, and token once input is complete. It is then posted as-is to loginBySms or
     * activateWeChat.
     */
    private ActivateWeChatRequest activateRequest = new ActivateWeChatRequest();
    private Country country;
    private String mobileNumber;
    private boolean isWechatFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vertify_code);

        Unbinder unbinder = ButterKnife.bind(this);
        setUnbinder(unbinder);

        verifyCodeView.setup(0, 6, 0.33f, R.color.transparent, R.color.color_333333, 24);
        verifyCodeView.setShowPwd(false);
        // Next is enabled only while the input reports finished. The token is stored only on
        // completion, so a later partial edit disables Next but leaves the last full code in the
        // request.
        verifyCodeView.setOnTextFinishListener((isFinished, inputContent) -> {
            btnNext.setEnabled(isFinished);
            if (isFinished) {
                activateRequest.setMobileVerificationToken(inputContent);
            }
        });


        Bundle extrasBundle = this.getIntent().getExtras();
        if (extrasBundle != null) {
            isWechatFlow = extrasBundle.getBoolean("isWechat", false);
            country = (Country) extrasBundle.getSerializable(countryKey);
            mobileNumber = extrasBundle.getString(mobileNumKey, "");
            // The first send runs only when both a country and a non-empty number arrive. It
            // passes true, so a failure at this point shows a toast and closes the screen.
            if ((country != null) && (!TextUtils.isEmpty(mobileNumber))) {
                activateRequest.setMobileCode(country.getMobileCode());
                activateRequest.setMobileNumber(mobileNumber);
                sendVerifySms(true);
            }
        }
        // Only configures the countdown; showSendTips starts it after a successful send.
        btnResend.setCountDown(60000L);
    }

    /**
     * shouldFinishOnError separates the automatic first send (true: toast, then finish) from a
     * user resend (false: inline error in tvError shown for 2000 ms, screen stays open).
     */
    private void sendVerifySms(final boolean shouldFinishOnError) {
        MobileVerifySmsSendRequest request = new MobileVerifySmsSendRequest();
        request.setMobileCode(country.getMobileCode());
        request.setMobileNumber(mobileNumber);
        ServiceProvider.getInstance().getAuthApi().sendMobileVerificationSms(request).enqueue(
                new ApiCallback<MobileVerifySmsSendResponse>(this, false, true) {
                    @Override
                    public void onSuccess(final Response<MobileVerifySmsSendResponse> response) {
                        MobileVerifySmsSendResponse body = response.body();
                        if (body != null) {
                            // The id is saved only when a body is present, but the tips text and
                            // countdown are shown either way.
                            activateRequest.setMobileVerificationId(body.getMobileVerificationId());
                        }
                        showSendTips();
                    }

                    @Override
                    public void onErrorResponse(final Response<MobileVerifySmsSendResponse> response) {
                        AppError error = ErrorDialogUtils.parseAppError(response);
                        String errorMsg = ErrorDialogUtils.translateAppCode(error);
                        if (shouldFinishOnError) {
                            // The translated code is localized again as a key. If that gives an
                            // empty string, for example for an unmapped code, the generic
                            // MSG_ERR_MOBILE_VERIFICATION text is shown instead.
                            errorMsg = StringUtils2.getLocalizedString(errorMsg);
                            if(TextUtils.isEmpty(errorMsg)) {
                                errorMsg = StringUtils2.getLocalizedString("MSG_ERR_MOBILE_VERIFICATION");
                            }
                            Toast.makeText(VerifyCodeActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            VerifyCodeActivity.this.finish();
                        }else {
                            // On resend only the request-limit code gets OVER_MUCH; every other
                            // failure shows ERR.
                            if (requestExceedKey.equals(error.getAppCode())) {
                                tvError.setErrorType(CodeErrorTextView.ErrorType.OVER_MUCH);
                            } else {
                                tvError.setErrorType(CodeErrorTextView.ErrorType.ERR);
                            }
                            ErrorDialogUtils.showTimedMessage(tvError, null, errorMsg, VerifyCodeActivity.this, 2000L, false);
                        }
                    }
                });
    }

    /**
     * Posts the accumulated activateRequest to loginBySms. On success the response goes to
     * LoginManager with this activity as callback, so onLoginSuccess decides where to go next.
     */
    private void verifyAndLogin() {
       ServiceProvider.getInstance().getAuthApi().loginBySms(activateRequest).enqueue(
               new ApiCallback<LoginResponse>(this, true, true) {
                   @Override
                   public void onSuccess(Response<LoginResponse> response) {
                       LoginManager.getInstance().loginWithOptions(VerifyCodeActivity.this, response, "", true, VerifyCodeActivity.this);
                       LoginResponse body = response.body();
                       // Only responses flagged as a new sign-up set the GrowingIO user id.
                       if(body != null && body.isSignUp()) {
                           GrowingIO.getInstance().setUserId(body.getUserKey());
                       }
                   }

                   @Override
                   public void onErrorResponse(Response<LoginResponse> response) {
                       AppError error = ErrorDialogUtils.parseAppError(response);
                       // Both the request-limit and attempt-limit codes show OVER_MUCH; any other
                       // failure, such as a wrong code, shows ERR.
                       if (requestExceedKey.equals(error.getAppCode())
                               || attemptExceedKey.equals(error.getAppCode())) {
                           tvError.setErrorType(CodeErrorTextView.ErrorType.OVER_MUCH);
                       } else {
                           tvError.setErrorType(CodeErrorTextView.ErrorType.ERR);
                       }
                       String errorMsg = ErrorDialogUtils.translateAppCode(error);
                       ErrorDialogUtils.showTimedMessage(tvError, null,
                               errorMsg, VerifyCodeActivity.this,
                               2000L, false);
                   }
               });
    }

    @OnClick(R.id.verification_code_next)
    void onNextClick(final View view) {

        // WeChat flow activates first and only on success signs up with WeChat, passing this
        // activity as login callback; otherwise a direct SMS login is made.
        if(isWechatFlow) {
            SignupFlow.getInstance().activateWeChat(this, activateRequest, new SignupFlow.SuccessCallback() {
                @Override
                public void onSuccess() {
                    SignupFlow.getInstance().signupWithWeChat(VerifyCodeActivity.this, null, null, null, VerifyCodeActivity.this);
                }
            });
        }else {
            verifyAndLogin();
        }
    }

    @OnClick(R.id.verification_code_resend)
    void onResend(View view) {
        sendVerifySms(false);
    }

    @OnClick(R.id.verification_code_back)
    void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back, by key or by the back view, goes through the sign-up cancel confirmation instead
        // of closing the activity directly.
        SignupFlow.getInstance().confirmSignupCancel(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // a receiver from an earlier start is still registered
        if (smsReceiver != null) {
            this.unregisterReceiver(smsReceiver);
        }
        smsReceiver = new SmsCodeReceiver();
        IntentFilter filter = new IntentFilter(smsReceivedAction);
        // Highest priority so this receiver is offered the SMS broadcast as early as possible.
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(smsReceiver, filter);
        // onCodeReceived writes the code into the input view, which can then fire the finish
        // listener and enable Next.
        smsReceiver.setListener(this);

        // READ_SMS is requested on every start; a grant is only logged, and the receiver above is
        // registered regardless.
        PermissionManager.getInstance().requestPermission(() -> AppLogger.info("", "SMS READ GRANTED."),
                VerifyCodeActivity.this, Manifest.permission.READ_SMS, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus.
        ActivityUtil.hideKeyboard(this);
    }

    private void showSendTips() {
        // Null checks because the send callback can arrive after unbind has cleared the bound
        // views.
        if (phoneTextTips != null) {
            phoneTextTips.setText(String.format(getString(R.string.string_sms_code_sened_tips), country.getMobileCode(), mobileNumber));

        }
        if (btnResend != null) {
            btnResend.start();
        }
    }

    @Override
    public void onLoginSuccess() {
        // WeChat flow ends the login flow; SMS flow continues to post-signup routing.
        if(isWechatFlow)
            SignupFlow.getInstance().finishLoginFlow(this);
        else
            SignupFlow.getInstance().routeAfterSignup(this);
    }

    @Override
    public void onLoginFailure() {

    }

    @Override
    public void onCodeReceived(String verificationCode) {
        // Empty codes are ignored so an unparsed message cannot clear the input.
        if (!TextUtils.isEmpty(verificationCode)) {
            verifyCodeView.setEditText(verificationCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onStart; onStart also replaces any earlier one, so at
        // most one is registered.
        this.unregisterReceiver(smsReceiver);
    }


}
