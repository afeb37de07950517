/*
 * Keeps the state of one phone-based signup or login in a single shared instance and drives its
 * steps: sending the SMS code, checking the typed code, then either activating through
 * signupWithWeChat or handing the data to SignupProfileActivity, and finally routing to the home
 * page or back to the caller. The shared mobileVerifyRequest is filled step by step and read by
 * later requests. The SMS send stores number, code and verification id, and the code check adds
 * the token, so these steps must run in that order. Network replies arrive in ApiCallback
 * subclasses, and most of them reach the activity and views through weak references. A country
 * list and one selected country back the country picker dialog, and reset puts the fields back to
 * their start values for the next flow.
 */
package com.mm.main.app.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.growingio.android.sdk.collection.GrowingIO;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.setting.AboutCopyRightActivity;
import com.mm.main.app.activity.storefront.signup.InputInvitationCodeActivity;
import com.mm.main.app.activity.storefront.signup.QuickLoginActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.activity.storefront.signup.SignupProfileActivity;
import com.mm.main.app.activity.storefront.signup.VerifyCodeActivity;
import com.mm.main.app.activity.storefront.tnc.TermsAndConditionsActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.backpress.PhoneValidator;
import com.mm.main.app.checkout.SettingsMenuItem;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.AppError;
import com.mm.main.app.schema.Country;
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.ActivateWeChatRequest;
import com.mm.main.app.schema.request.MobileVerifySmsCheckRequest;
import com.mm.main.app.schema.request.MobileVerifySmsSendRequest;
import com.mm.main.app.schema.request.SignupRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.main.app.utils.AddressDataLoader;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.view.TextViewUnderLine;
import com.mm.main.app.view.ViewRequestSms;
import com.mm.storefront.app.R;

import java.io.IOException;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Call;
import retrofit2.Response;

public final class SignupFlow
{
    /**
     * Holder idiom: the nested class is initialized, and the instance created, on the first
     * getInstance call, and class initialization makes that creation happen once even across
     * threads.
     */
    private static class SingletonHolder
    {
        private static final SignupFlow instance = new SignupFlow();
    }

    /**
     * Every caller gets the same object, so all state below is shared between the screens of one
     * flow until reset is called.
     */
    public static SignupFlow getInstance()
    {
        return SingletonHolder.instance;
    }

    //region inner class
    public interface AttemptListener
    {
        /**
         * In the shown code it is only ever called with true: after the last allowed wrong code in
         * onVerifyCodeIncorrect, and when sending the SMS fails.
         */
        void lockVerification(boolean flag);
    }
    //endregion

    //region Variables

    public volatile String userName;
    /**
     * Starts at -5, the same value reset restores. finishWithLoginResult opens the home page when
     * it is still -5 and extraData is null, and routeAfterSignup compares it with 859 and 852.
     */
    public int loginType = -5;
    /**
     * Returned to the caller under LOGIN_EXTRA_DATA by finishWithLoginResult, which casts it to
     * Serializable, so any value stored here must be Serializable.
     */
    public volatile Object extraData = null;
    /**
     * Returned under LOGIN_EXTRA_DATA1 by finishWithLoginResult with the same Serializable cast.
     */
    public volatile Object extraData1 = null;
    protected String inviteCode = null;
    /**
     * One final object shared by the steps. sendVerificationSms sets number, code and verification
     * id, submitVerificationCode sets the token, and activateWeChat overwrites all four.
     * goToSignupProfile, signupWithWeChat and InviteCodeAction then read it.
     */
    public final MobileVerifySmsCheckRequest mobileVerifyRequest = new MobileVerifySmsCheckRequest();
    /**
     * Set to true by CheckTokenCallback once the server confirms a code, and back to false only by
     * reset.
     */
    public final AtomicBoolean loginSucceeded = new AtomicBoolean(false);
    /**
     * Wrong codes allowed before locking. It starts at 5 and is restored to 5 by resetAttempts and
     * reset.
     */
    public final AtomicInteger remainingAttempts = new AtomicInteger(5);
    /**
     * Wrapped with Collections.synchronizedList so single calls are synchronized. The picker
     * listeners index into it by picker position, and loadCountries replaces its contents.
     */
    public final List<Country> countries = Collections.synchronizedList(new ArrayList<>());
    /**
     * One fixed object that is overwritten with copy rather than replaced, so code holding a
     * reference to it sees each new selection.
     */
    public final Country selectedCountry = new Country();
    /**
     * The latest mobile-verification check. submitVerificationCode cancels it before replacing it,
     * goToSignupProfile cancels it before leaving, and CheckTokenCallback ignores failures of
     * cancelled calls.
     */
    private volatile Call<Boolean> pendingCall;
    //endregion

    //region Signup Flow Methods

    public void sendCodeOrSignup(final StorefrontActivity activity, boolean isNewUser, final TextView tvCodeError, String inviteCode)
    {
        // New users are activated at once through signupWithWeChat and leave through
        // finishLoginFlow on success. The empty failure callback leaves errors to that method's
        // own handlers.
        if (isNewUser)
        {
            // null is passed as the invite code field, so the invalid-invite-code dialog's second
            // button has no field to re-enable here.
            signupWithWeChat(activity, inviteCode, null, tvCodeError, new LoginManager.LoginCallback()
            {
                @Override
                public void onLoginSuccess()
                {
                    finishLoginFlow(activity);
                }

                @Override
                public void onLoginFailure()
                {
                }
            });
        }
        else
        {
            // Other users go on to SignupProfileActivity with the invite code, and this activity
            // is finished.
            goToSignupProfile(activity, inviteCode);
        }
    }
    //endregion

    //region Actions / Interfaces
    public interface SuccessCallback
    {
        void onSuccess();
    }

    /**
     * Success step used by submitVerificationCodeWithCallback. It opens
     * InputInvitationCodeActivity with the shared mobileVerifyRequest, which by then holds the
     * token that was just verified.
     */
    public static class InviteCodeAction implements SuccessCallback
    {
        WeakReference<StorefrontActivity> activityRef;
        WeakReference<SignupFlow> flowRef;
        boolean isFromLogin;

        InviteCodeAction(StorefrontActivity activity, SignupFlow flow, boolean isFromLogin)
        {
            activityRef = new WeakReference<>(activity);
            flowRef = new WeakReference<>(flow);
            this.isFromLogin = isFromLogin;
        }

        @Override
        public void onSuccess()
        {
            // Does nothing if the activity or the flow has been collected since the check started.
            if (activityRef == null || activityRef.get() == null || flowRef == null || flowRef.get() == null)
            {
                return;
            }
            // isFromLogin is the checkFlag the code check was started with.
            InputInvitationCodeActivity.start(activityRef.get(), flowRef.get().mobileVerifyRequest, isFromLogin);
        }
    }

    /**
     * Reply handler for checkMobileVerification. The activity, views and listener are held weakly,
     * so a pending check does not keep a closed screen alive, and its reply is dropped once they
     * are gone.
     */
    private static class CheckTokenCallback extends ApiCallback<Boolean>
    {
        WeakReference<AttemptListener> attemptListenerRef;
        WeakReference<StorefrontActivity> activityRef;
        boolean checkFlag;
        WeakReference<TextView> textViewRef;
        WeakReference<EditText> editTextRef;
        SuccessCallback successAction;
        WeakReference<SignupFlow> flowRef;

        CheckTokenCallback(SignupFlow flow, AttemptListener attemptListener, StorefrontActivity activity, boolean checkFlag, TextView textView, EditText editText, SuccessCallback successAction, boolean isTry, boolean isHaveProgress)
        {
            super(activity, isTry, isHaveProgress);
            attemptListenerRef = new WeakReference<>(attemptListener);
            activityRef = new WeakReference<>(activity);
            this.checkFlag = checkFlag;
            textViewRef = new WeakReference<>(textView);
            editTextRef = new WeakReference<>(editText);
            this.successAction = successAction;
            this.flowRef = new WeakReference<>(flow);
        }

        /**
         * Used by activateWeChat. With no listener or views, a rejected code stops at the null
         * checks in onSuccess and onErrorResponse, so nothing is shown and no attempt is counted.
         */
        CheckTokenCallback(SignupFlow flow, StorefrontActivity activity, boolean checkFlag, SuccessCallback successAction, boolean isTry, boolean isHaveProgress)
        {
            super(activity, isTry, isHaveProgress);
            attemptListenerRef = new WeakReference<>(null);
            activityRef = new WeakReference<>(activity);
            this.checkFlag = checkFlag;
            textViewRef = new WeakReference<>(null);
            editTextRef = new WeakReference<>(null);
            this.successAction = successAction;
            this.flowRef = new WeakReference<>(flow);
        }

        @Override
        public void onSuccess(Response<Boolean> response)
        {
            // A missing body counts as not verified, the same as false.
            boolean isVerified = response.body() != null && response.body();
            if (flowRef != null && flowRef.get() != null)
            {
                if (isVerified)
                {
                    // The submit event is recorded and loginSucceeded set before the success step
                    // runs, so both are in place when it starts.
                    flowRef.get().trackSubmitAction(checkFlag);
                    flowRef.get().loginSucceeded.set(true);
                    if (successAction != null)
                    {
                        successAction.onSuccess();
                    }
                }
                else
                {
                    // A false answer costs an attempt, but only while the listener, the activity
                    // and both views are still reachable; otherwise the reply is dropped.
                    if (activityRef == null || activityRef.get() == null || attemptListenerRef == null || attemptListenerRef.get() == null || textViewRef == null || textViewRef.get() == null || editTextRef == null || editTextRef.get() == null)
                    {
                        return;
                    }
                    flowRef.get().onVerifyCodeIncorrect(attemptListenerRef.get(), activityRef.get(), textViewRef.get(), editTextRef.get());
                }
            }
        }

        @Override
        public void onErrorResponse(Response<Boolean> response)
        {
            // An HTTP error reply is treated like a wrong code and costs an attempt. The base
            // error handling is not called.
            if (flowRef == null || flowRef.get() == null || activityRef == null || activityRef.get() == null || attemptListenerRef == null || attemptListenerRef.get() == null || textViewRef == null || textViewRef.get() == null || editTextRef == null || editTextRef.get() == null)
            {
                return;
            }
            flowRef.get().onVerifyCodeIncorrect(attemptListenerRef.get(), activityRef.get(), textViewRef.get(), editTextRef.get());
        }

        @Override
        public void onFailure(@NonNull Call<Boolean> call, @NonNull Throwable t)
        {
            // A check cancelled for a newer one is not retried, so only the newer one answers.
            if (call.isCanceled())
            {
                return;
            }
            super.onFailure(call, t);
        }
    }
    //endregion

    //region dialog

    public void confirmSignupCancel(final StorefrontActivity activity)
    {
        // The first button goes through SignupCancelListener, which dismisses the dialog and
        // finishes the activity. The second button, via onDialogDismiss, only dismisses it.
        ErrorDialogUtils.showTwoButtonDialog(activity
                , StringUtils2.getLocalizedString("LB_CA_SIGNUP_CANCEL")
                , StringUtils2.getLocalizedString("LB_CA_SIGNUP_CANCEL_CONTENT")
                , StringUtils2.getLocalizedString("LB_OK")
                , StringUtils2.getLocalizedString("LB_CA_CANCEL")
                , new SignupCancelListener(activity)
                , SignupFlow::onDialogDismiss);
    }

    //endregion

    //region Actions

    private void trackSubmitAction(boolean isKycMatching)
    {
        String submitTarget;
        // checkFlag true, which activateWeChat always passes, records the submit as leading to
        // Newsfeed-Home-User. false records it as leading to MobileSignupInfo.
        if (isKycMatching)
        {
            submitTarget = "Newsfeed-Home-User";
        }
        else
        {
            submitTarget = "MobileSignupInfo";
        }

        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey("")
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Submit")
                .setTargetType("View")
                .setTargetRef(submitTarget);
        AnalyticsManager.getInstance().record(track);
    }

    private void onVerifyCodeIncorrect(AttemptListener listener, StorefrontActivity activity, TextView tvCodeError, EditText etCode)
    {
        String context;
        // Example from the start value 5: the first four wrong codes step the count down to 4, 3,
        // 2 and 1 and show how many are left. The fifth finds 1, which is not above 1, so the
        // limit message is shown and lockVerification(true) is called. The count never goes below
        // 1.
        if (remainingAttempts.get() > 1)
        {
            remainingAttempts.decrementAndGet();
            context = StringUtils2.getLocalizedString("LB_CA_VERCODE_INCORRECT_1")
                    + remainingAttempts
                    + StringUtils2.getLocalizedString("LB_CA_VERCODE_INCORRECT_2");
        }
        else
        {
            context = StringUtils2.getLocalizedString("MSG_ERR_MOBILE_VERIFICATION_ATTEMPT_COUNT_EXCEED");
            listener.lockVerification(true);
        }
        ValidationUtil.showFieldError(false, activity, tvCodeError, context, etCode);
    }

    public void signupWithWeChat(final StorefrontActivity activity, String code, final EditText inviteCodeEditView, final TextView errorTextView, final LoginManager.LoginCallback callback)
    {
        // Built from the verified phone data in mobileVerifyRequest plus the current session
        // token, so it expects the number, code, id and token to be stored already.
        ActivateWeChatRequest request = new ActivateWeChatRequest();
        request.setMobileCode(mobileVerifyRequest.getMobileCode());
        request.setMobileNumber(mobileVerifyRequest.getMobileNumber());
        request.setMobileVerificationId(mobileVerifyRequest.getMobileVerificationId());
        request.setMobileVerificationToken(mobileVerifyRequest.getMobileVerificationToken());
        request.setAccessToken(UserSession.getInstance().getToken());

        // A null or empty invite code is left out of the request.
        if (code != null && !code.isEmpty())
        {
            request.setInviteCode(code);
        }


        Call<LoginResponse> call = ServiceProvider.getInstance().getAuthApi().activateWeChat(request);
        call.enqueue(new ApiCallback<LoginResponse>(MyApplication.appContext, false, true)
        {
            @Override
            public void onSuccess(Response<LoginResponse> response)
            {
                // Only a 200 reply with a body counts as a signup. Any other successful reply is
                // ignored without a message.
                if (response.body() != null && response.code() == 200)
                {
                    Answers.getInstance().logSignUp(new SignUpEvent()
                            .putMethod("WeChat")
                            .putSuccess(true));

                    // The user key from the reply becomes the GrowingIO user id. LoginManager then
                    // handles the login with the caller's callback.
                    GrowingIO.getInstance().setUserId(response.body().getUserKey());

                    LoginManager.getInstance().processLoginResponse(activity, response, null, true, callback, true);
                }
            }

            @Override
            public void onErrorResponse(Response<LoginResponse> response)
            {
                // Every error reply is logged as a failed signup before its body is read.
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putMethod("WeChat")
                        .putSuccess(false));

                try
                {
                    // If the error body cannot be read or parsed, the exception below only prints
                    // the stack trace and no message is shown.
                    AppError errorBody = (new Gson()).fromJson(response.errorBody().string(), AppError.class);
                    // A body that parses to nothing, or has no app code, ends here without a
                    // message.
                    if (errorBody == null || errorBody.getAppCode() == null)
                    {
                        return;
                    }

                    // Only the invalid-invite-code error gets a choice dialog. Any other app code
                    // is used as a localized string key and faded in on errorTextView.
                    if (errorBody.getAppCode().equals("MSG_ERR_CS_INVITE_CODE_INVALID"))
                    {
                        // The first button resends the request without the invite code. The second
                        // re-enables the invite code field when one was given.
                        ErrorDialogUtils.showTwoButtonDialog(activity, StringUtils2.getLocalizedString("MSG_CA_ERR_INV_CODE_INVALID"), "", StringUtils2.getLocalizedString("LB_CA_GO_REGISTRATION"), StringUtils2.getLocalizedString("LB_CA_INPUT_RETRY"), new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                // The same views and callback are reused, so a later success still
                                // reaches the original callback.
                                signupWithWeChat(activity, null, inviteCodeEditView, errorTextView, callback);

                            }
                        }, new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog, int which)
                            {
                                if (inviteCodeEditView != null)
                                {
                                    inviteCodeEditView.setEnabled(true);
                                }
                            }
                        });
                    }
                    else
                    {
                        // errorTextView may be null here, as when sendCodeOrSignup passes its
                        // tvCodeError; how that is handled rests with ErrorDialogUtils.
                        ErrorDialogUtils.showFadingMessage(errorTextView, null, StringUtils2.getLocalizedString(errorBody.getAppCode()), activity);
                    }
                }
                catch (IOException | JsonParseException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onThrowable(@NonNull Throwable t)
            {
                // A throwable is logged as a failed signup and written to the log at info level.
                // This handler shows nothing to the user.
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putMethod("WeChat")
                        .putSuccess(false));
                Log.i("Error", String.valueOf(t.getMessage()));
            }
        });
    }

    public void goToSignupProfile(StorefrontActivity activity, String code)
    {
        // Cancels a running code check first, so its reply cannot act after this screen has moved
        // on.
        if (pendingCall != null)
        {
            pendingCall.cancel();
        }
        SignupRequest request = new SignupRequest();
        // userName is whatever was last stored; after reset it is the empty string.
        request.setUserName(userName);
        request.setMobileCode(mobileVerifyRequest.getMobileCode());
        request.setMobileNumber(mobileVerifyRequest.getMobileNumber());
        request.setMobileVerificationId(mobileVerifyRequest.getMobileVerificationId());
        request.setMobileVerificationToken(mobileVerifyRequest.getMobileVerificationToken());
        if (code != null && !code.isEmpty())
        {
            request.setInviteCode(code);
        }

        // The request goes to SignupProfileActivity as the signupRequest extra, together with
        // LoginManager's loginType. This activity is finished right after the start.
        Intent intent = new Intent(activity, SignupProfileActivity.class);
        intent.putExtra("signupRequest", request);

        startActivityWithLoginType(activity, intent);
        activity.finish();
    }

    public void activateWeChat(final StorefrontActivity activity, final ActivateWeChatRequest activateReq, final SuccessCallback successCallback)
    {
        // Overwrites the stored phone data with the given request before checking it, so later
        // steps use these values.
        mobileVerifyRequest.setMobileCode(activateReq.getMobileCode());
        mobileVerifyRequest.setMobileNumber(activateReq.getMobileNumber());
        mobileVerifyRequest.setMobileVerificationId(activateReq.getMobileVerificationId());
        mobileVerifyRequest.setMobileVerificationToken(activateReq.getMobileVerificationToken());

        pendingCall = ServiceProvider.getInstance().getAuthApi()
                .checkMobileVerification(mobileVerifyRequest);
        // No listener or views are given, so a wrong code is neither counted nor shown. true and
        // false go in as isTry and isHaveProgress.
        pendingCall.enqueue(new SignupFlow.CheckTokenCallback(this, activity, true, successCallback
                , true, false));
    }


    public void sendVerificationSms(final AttemptListener attemptListener, final StorefrontActivity activity,
                                    final EditText etCountryCode, final EditText etMobileNumber,
                                    @Nullable final TextView tvMobileNumberError, View containerItem,
                                    @Nullable final ViewRequestSms requestSms,
                                    final ApiCallback<MobileVerifySmsSendResponse> callBack)
    {
        // Without both input fields nothing is sent.
        if (etCountryCode == null || etMobileNumber == null)
        {
            return;
        }
        MobileVerifySmsSendRequest verifyMobileRequest = new MobileVerifySmsSendRequest();
        final String sentMobileCode = etCountryCode.getText().toString();
        final String sentMobileNumber = etMobileNumber.getText().toString();
        verifyMobileRequest.setMobileCode(sentMobileCode);
        verifyMobileRequest.setMobileNumber(sentMobileNumber);

        Call<MobileVerifySmsSendResponse> call = ServiceProvider.getInstance().getAuthApi().sendMobileVerificationSms(verifyMobileRequest);
        call.enqueue(new ApiCallback<MobileVerifySmsSendResponse>(activity, false, true)
        {
            @Override
            public void onSuccess(Response<MobileVerifySmsSendResponse> response)
            {
                // The stored number and code are the ones that were sent with this request, so
                // they match the verification id in the response.
                mobileVerifyRequest.setMobileNumber(sentMobileNumber);
                mobileVerifyRequest.setMobileCode(sentMobileCode);
                // A missing body stores an empty verification id instead of keeping the previous
                // one.
                mobileVerifyRequest.setMobileVerificationId(response.body() != null ? response.body().getMobileVerificationId() : "");
                // Only success is forwarded to the caller's callback. Error replies are handled
                // here alone.
                if (callBack != null)
                {
                    callBack.onSuccess(response);
                }
            }

            @Override
            public void onErrorResponse(Response<MobileVerifySmsSendResponse> response)
            {
                // After the base handling, the error message fades in on tvMobileNumberError,
                // verification is locked, the number is validated again and any running SMS
                // countdown is stopped.
                super.onErrorResponse(response);
                String message = ErrorDialogUtils.getErrorMessage(response);
                ErrorDialogUtils.showFadingMessage(tvMobileNumberError, null, message, activity);

                // attemptListener is used here without a null check, so callers must pass one.
                attemptListener.lockVerification(true);
                PhoneValidator.validateMobile(activity, tvMobileNumberError, etMobileNumber, etCountryCode.getText().toString(), false, containerItem);

                if (requestSms != null)
                {
                    requestSms.cancelCountdown();
                }
            }
        });
    }

    public void checkVerificationCodeDefault(final AttemptListener attemptListener, final StorefrontActivity activity, final boolean checkFlag, final TextView tvCodeError, final EditText etCode, final SuccessCallback successAction)
    {
        // Always passes false for isNeedCancel.
        submitVerificationCode(attemptListener, activity, checkFlag, tvCodeError, etCode, false, successAction);
    }

    public void submitVerificationCodeWithCallback(final AttemptListener attemptListener, final StorefrontActivity activity, final boolean checkFlag, final TextView tvCodeError, final EditText etCode)
    {
        // On a verified code the flow continues to the invitation-code screen, and checkFlag also
        // becomes its isFromLogin.
        checkVerificationCodeDefault(attemptListener, activity, checkFlag, tvCodeError, etCode, new SignupFlow.InviteCodeAction(activity, this, checkFlag));
    }

    public void submitVerificationCode(AttemptListener attemptListener, StorefrontActivity activity, boolean checkFlag, TextView tvCodeError, EditText etCode, boolean isNeedCancel, SuccessCallback successAction)
    {
        // A missing or empty code is reported on tvCodeError when one is given, and no request is
        // made. The attempt count is left unchanged.
        if (etCode == null || etCode.getText().toString().isEmpty())
        {
            if (tvCodeError != null)
            {
                PhoneValidator.showMobileError(activity, tvCodeError, etCode, "MSG_ERR_CA_MOBILE_VERIFY_NIL");
            }
            return;

        }
        // The typed code becomes the token that the later signup and activation requests send.
        mobileVerifyRequest.setMobileVerificationToken(etCode.getText().toString());

        // Cancels an earlier call that may still be running before replacing pendingCall.
        if (pendingCall != null)
        {
            pendingCall.cancel();
        }
        pendingCall = ServiceProvider.getInstance().getAuthApi()
                .checkMobileVerification(mobileVerifyRequest);
        // isNeedCancel is passed as the isHaveProgress flag of ApiCallback, and isTry is always
        // true.
        pendingCall.enqueue(new SignupFlow.CheckTokenCallback(this, attemptListener, activity, checkFlag, tvCodeError, etCode, successAction
                , true, isNeedCancel));
    }

    public void openTermsAndConditions(StorefrontActivity activity)
    {
        Intent t = new Intent(activity, TermsAndConditionsActivity.class);
        activity.startActivity(t);
    }

    public void openPrivacyPolicy(StorefrontActivity activity)
    {
        Intent t = new Intent(activity, AboutCopyRightActivity.class);
        // The receiving screen gets the enum's ordinal, so reordering SettingsMenuItem.AboutLink
        // changes the number it receives.
        t.putExtra("about_extra_intent", SettingsMenuItem.AboutLink.PRIVACY_POLICY.ordinal());
        activity.startActivity(t);
    }

    static final void onCancelConfirmed(final StorefrontActivity activity, DialogInterface dialog, int which)
    {
        // The dialog is dismissed before the activity that shows it is finished.
        dialog.dismiss();
        activity.finish();
    }

    /**
     * Applies the picker's current position when the confirm control is tapped.
     */
    final void confirmCountrySelection(final EditText etCountryCode, @Nullable final TextView countryDisplay, final EditText etContactNumber, View view)
    {
        int countryIdx = AddressDataLoader.getCountryPickerValue();
        if (countries.isEmpty())
        {
            return;
        }

        // An empty list, or an index past the end such as 3 with three countries loaded, leaves
        // the selection and the open dialog unchanged.
        if (countryIdx > countries.size() - 1)
        {
            return;
        }
        // The chosen entry is copied into the fixed selectedCountry object and written to the
        // fields. The dialog is then closed, and focus moves to the number field when there is
        // one.
        selectedCountry.copy(countries.get(countryIdx));
        showSelectedCountry(etCountryCode, countryDisplay);
        AddressDataLoader.dismissCountryDialog();
        if (etContactNumber != null)
        {
            etContactNumber.requestFocus();
        }
    }

    public void showCountryPicker(StorefrontActivity activity
            , final EditText etCountryCode, @Nullable final TextView countryDisplay
            , @Nullable final TextView tvReminder
            , final EditText etContactNumber
            , View view)
    {
        // Scrolling the picker updates the selection and fields at once, with the same bounds
        // checks, but leaves the dialog open.
        NumberPicker.OnValueChangeListener onValueChangeListener = (picker, oldVal, newVal) -> {
            if (countries.isEmpty())
            {
                return;
            }
            if (newVal > countries.size() - 1)
            {
                return;
            }
            selectedCountry.copy(countries.get(newVal));
            showSelectedCountry(etCountryCode, countryDisplay);
        };

        // Cancelling the dialog still applies the position it shows, with the same steps as the
        // confirm control.
        DialogInterface.OnCancelListener onDismissListener = dialog -> {
            int countryIdx = AddressDataLoader.getCountryPickerValue();
            if (countries.isEmpty())
            {
                return;
            }

            if (countryIdx > countries.size() - 1)
            {
                return;
            }
            selectedCountry.copy(countries.get(countryIdx));
            showSelectedCountry(etCountryCode, countryDisplay);
            AddressDataLoader.dismissCountryDialog();
            if (etContactNumber != null)
            {
                etContactNumber.requestFocus();
            }
        };

        // The confirm control gets a CountryPickerConfirmListener, which calls
        // confirmCountrySelection with the same views.
        AddressDataLoader.showCountryPicker(activity
                , 0
                , onValueChangeListener
                , onDismissListener
                , new CountryPickerConfirmListener(this, etCountryCode, countryDisplay, etContactNumber)
                , countries
        );

    }

    public void loadCountries(StorefrontActivity activity, final EditText etCountryCode, @Nullable final TextView countryDisplay)
    {
        // The fetched list replaces the old contents.
        AddressDataLoader.fetchCountries(activity, countriesList -> {
            countries.clear();
            countries.addAll(countriesList);
            // The first fetched entry becomes the selection and is shown at once.
            selectedCountry.copy(countries.get(0));
            showSelectedCountry(etCountryCode, countryDisplay);
        });
    }

    public boolean selectCountryByCode(String code, @Nullable TextView countryDisplay)
    {
        boolean found = false;
        // Linear search by mobile code, where the first match wins. A null code never matches, so
        // the result is false and the selection is unchanged.
        for (Iterator<Country> it = countries.iterator(); it.hasNext(); )
        {
            Country country = it.next();
            if (code != null && country.getMobileCode() != null && code.equals(country.getMobileCode()))
            {
                selectedCountry.copy(country);
                found = true;
                break;
            }
        }

        // On a match only the display gets the country name; no code field is written here.
        if (found)
        {
            if (selectedCountry.getGeoCountryName() != null && countryDisplay != null)
            {
                countryDisplay.setText(selectedCountry.getGeoCountryName());
            }
        }
        return found;
    }

    public void showSelectedCountry(final EditText etCountryCode, final TextView countryDisplay)
    {

        // With both views, the code and the name go to separate fields. With only the display,
        // name and code are joined, so a name of Canada and code +1 show as Canada+1. Without a
        // display nothing is written.
        if (etCountryCode != null && countryDisplay != null)
        {
            etCountryCode.setText(selectedCountry.getMobileCode());
            countryDisplay.setText(selectedCountry.getGeoCountryName());
        }
        else if (countryDisplay != null)
        {
            StringBuilder sb = new StringBuilder(selectedCountry.getGeoCountryName());
            sb.append(selectedCountry.getMobileCode());
            countryDisplay.setText(sb.toString());
        }
    }

    static final void onDialogDismiss(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    public void updateButtonState(@Nullable EditText etCountryCode, EditText etMobileNumber, @Nullable CheckBox cbTac, @Nullable Button btnNxt, @Nullable TextViewUnderLine tvAgreement)
    {
        if (etMobileNumber == null)
        {
            return;
        }

        // Example: a typed number with cbTac present but unchecked gives false, and the country
        // code is then not looked at. With cbTac absent or checked, an empty country code gives
        // false.
        boolean isEnabled = !etMobileNumber.getText().toString().isEmpty();
        if (cbTac != null)
        {
            isEnabled = isEnabled && cbTac.isChecked();
        }
        if (etCountryCode != null && isEnabled)
        {
            // Runs only while isEnabled is true, so assigning here gives the same result as
            // combining both checks.
            isEnabled = !etCountryCode.getText().toString().isEmpty();
        }
        if (btnNxt != null)
        {
            btnNxt.setEnabled(isEnabled);
        }
        if (tvAgreement != null)
        {
            tvAgreement.setEnabled(isEnabled);
            // The underline colour follows the same state: primary1 when enabled, secondary1 when
            // not.
            tvAgreement.setLineColor(ContextCompat.getColor(MyApplication.appContext, isEnabled ? R.color.primary1 : R.color.secondary1));
        }
    }

    public boolean validateMobileInput(StorefrontActivity activity, EditText etCountryCode, EditText mobileView, TextView tvWarningMessage, View viewTarget, boolean isShowErrorMessage, boolean isAutoScroll)
    {
        // Both fields must hold text before the per-country pattern check runs. The warning view
        // is passed only when isShowErrorMessage is true, and showFieldError's return value
        // becomes the result.
        if (mobileView != null && !TextUtils.isEmpty(mobileView.getText()) && etCountryCode != null && !TextUtils.isEmpty(etCountryCode.getText()))
        {
            boolean result = ValidationUtil.isValidPhoneForCountry(etCountryCode.getText().toString(), mobileView.getText().toString());
            return ValidationUtil.showFieldError(result
                    , activity
                    , isShowErrorMessage ? tvWarningMessage : null
                    , StringUtils2.getLocalizedString("MSG_ERR_CA_MOBILE_PATTERN")
                    , viewTarget
                    , mobileView
                    , isAutoScroll);
        }
        else if (isShowErrorMessage)
        {
            // Missing input always returns false. The prompt to enter a number fades in only when
            // asked for.
            ErrorDialogUtils.showFadingMessage(tvWarningMessage, null, StringUtils2.getLocalizedString("LB_CA_INPUT_MOBILE"), activity);
        }
        return false;
    }

    //endregion

    //region Navigation

    public void finishLoginFlow(StorefrontActivity activity)
    {
        // isLoginErrorCode(loginType) decides between returning to the caller and opening the home
        // page; either way this activity finishes.
        if (LoginManager.getInstance().isLoginErrorCode(loginType))
        {
            Intent returnIntent = new Intent();
            // The caller's LOGIN_EXTRA_DATA is passed back unchanged when the incoming intent has
            // extras.
            if (activity.getIntent().getExtras() != null)
                returnIntent.putExtra("LOGIN_EXTRA_DATA", activity.getIntent().getExtras().getSerializable("LOGIN_EXTRA_DATA"));
            activity.setResult(Activity.RESULT_OK, returnIntent);
            finishVerificationActivities();
        }
        else
        {
            Intent intent = new Intent(activity, HomePageActivity.class);
            // The clear-task flags make the home page the only screen of a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }

    public void routeAfterSignup(StorefrontActivity activity)
    {
        // The checkout checks read LoginManager's loginType, while the checks inside use this
        // flow's own loginType.
        if (LoginManager.getInstance().loginType == LoginType.CHECK_OUT_NORMAL)
        {
            // For loginType 859 or 852, only this activity returns RESULT_OK. Any other value ends
            // the whole checkout flow through ActivityNavigator.
            if (loginType == 859 || loginType == 852)
            {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
            else
            {
                ActivityNavigator.finishCheckoutFlow();
            }
        }
        else if (LoginManager.getInstance().loginType == LoginType.CHECK_OUT_SWIPE_TO_BUY)
        {
            ActivityNavigator.clearAll();
        }
        else
        {
            // Same choice as finishLoginFlow, except that this activity is not finished here and
            // the home page opens through LoginManager.startActivityWithExtras.
            if (LoginManager.getInstance().isLoginErrorCode(loginType))
            {
                Intent returnIntent = new Intent();
                if (activity.getIntent().getExtras() != null)
                    returnIntent.putExtra("LOGIN_EXTRA_DATA", activity.getIntent().getExtras().getSerializable("LOGIN_EXTRA_DATA"));
                activity.setResult(Activity.RESULT_OK, returnIntent);
                finishVerificationActivities();
            }
            else
            {
                LoginManager.getInstance().startActivityWithExtras(activity, HomePageActivity.class, null);
            }
        }

    }

    public void finishWithLoginResult(StorefrontActivity activity)
    {
        // Does nothing unless LoginManager reports a valid user.
        if (LoginManager.getInstance().getUserStatus() == UserStatus.VALID_USER)
        {
            if ((LoginManager.getInstance().loginType == LoginType.CHECK_OUT_NORMAL)
                    || LoginManager.getInstance().loginType == LoginType.CHECK_OUT_SWIPE_TO_BUY
                    || LoginManager.getInstance().loginType == LoginType.CLEAR_ACTIVITY_FROM_QUEUE)
            {
                // Checkout and clear-from-queue logins end the checkout flow only while
                // ActivityStack holds at least one activity. Otherwise they fall through to the
                // checks below.
                if (ActivityStack.getInstance().getActivities() != null && ActivityStack.getInstance().getActivities().size() > 0)
                {
                    ActivityNavigator.finishCheckoutFlow();
                    return;
                }
            }
            // loginType still at -5 with no extraData opens the home page. Any other case returns
            // RESULT_OK with whichever extras are set and finishes this activity.
            if (loginType == -5 && extraData == null)
            {
                LoginManager.getInstance().startActivityWithExtras(activity, HomePageActivity.class, null);
            }
            else
            {

                Intent returnIntent = new Intent();
                if (extraData != null)
                {
                    // The casts throw ClassCastException for a value that is not Serializable.
                    returnIntent.putExtra("LOGIN_EXTRA_DATA", (Serializable) extraData);
                }
                if (extraData1 != null)
                {
                    returnIntent.putExtra("LOGIN_EXTRA_DATA1", (Serializable) extraData1);
                }
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        }
    }

    public void finishVerificationActivities()
    {
        // This is the utils ActivityStack, not the one checked in finishWithLoginResult. Each
        // activity is popped, so the stack ends empty, and only those of the three verification
        // screen types that are not already finishing are finished.
        Stack<Activity> activities = com.mm.main.app.utils.ActivityStack.getStack();
        if (activities != null)
        {
            while (!activities.isEmpty())
            {
                Activity activity = activities.pop();
                if (!activity.isFinishing())
                {
                    if (activity instanceof VerifyCodeActivity || activity instanceof QuickLoginActivity || activity instanceof SignupLoginActivity)
                    {
                        activity.finish();
                    }
                }
            }
        }
    }

    public void startActivityWithLoginType(StorefrontActivity activity, Intent intent)
    {
        // Passes LoginManager's loginType on to the started screen under LOGIN_TYPE_KEY.
        intent.putExtra("LOGIN_TYPE_KEY", LoginManager.getInstance().loginType);
        activity.startActivity(intent);
    }

    public void startActivityForLoginResult(StorefrontActivity activity, Intent intent, int requestCode)
    {
        // A requestCode of 0 or less starts the activity without expecting a result. Both paths
        // add LOGIN_TYPE_KEY.
        if (requestCode > 0)
        {
            intent.putExtra("LOGIN_TYPE_KEY", LoginManager.getInstance().loginType);
            activity.startActivityForResult(intent, requestCode);
        }
        else
        {
            startActivityWithLoginType(activity, intent);
        }
    }

    //endregion

    //region Utils

    public void resetAttempts()
    {
        // 5 matches the field's start value and what reset sets.
        remainingAttempts.set(5);
    }

    public void reset()
    {

        // Puts the flow fields back to their start values, except userName, which becomes an empty
        // string rather than null. The country list and selection are cleared too, so
        // loadCountries must run again before the picker has entries.
        extraData = null;
        loginType = -5;
        extraData1 = null;
        inviteCode = null;

        userName = "";
        mobileVerifyRequest.clear();
        loginSucceeded.set(false);
        remainingAttempts.set(5);
        countries.clear();
        selectedCountry.clear();
    }

    //endregion
}
