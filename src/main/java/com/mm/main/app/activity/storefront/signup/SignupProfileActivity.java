/*
 * Runs the second sign-up step, where the user picks a display name, a password and an optional
 * profile photo before the account is created. Text watchers keep two validity flags current and
 * restyle the register button. The register click checks those flags again, fills the request
 * passed in by the previous screen and sends it. A successful signup goes to the login manager
 * with this activity as callback, and onLoginSuccess then either uploads the chosen photo or opens
 * the home page. Choosing a photo runs through camera or gallery and then a crop screen, with
 * bitmaps passed through the shared image cache.
 */
package com.mm.main.app.activity.storefront.signup;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.outfit.ImageCropActivity;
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
import com.mm.main.app.schema.Track;
import com.mm.main.app.schema.request.SignupRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.schema.response.UploadPhotoResponse;
import com.mm.main.app.storage.AppLogger;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.BitmapCallback;
import com.mm.main.app.utils.CameraUtil;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.DialogUtils;
import com.mm.main.app.utils.ErrorDialogUtils;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.PhotoUtil;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.utils.ValidationUtil;
import com.mm.main.app.view.FlowLayout;
import com.mm.main.app.view.LoadingDialogManager;
import com.mm.storefront.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

import retrofit2.Response;

/**
 * Implements the login callback so that processLoginResponse can report back through
 * onLoginSuccess and onLoginFailure once the signup response has been turned into a session.
 */
public class SignupProfileActivity extends BaseActivity implements LoginManager.LoginCallback {

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvCancel)
    TextView tvCancel;

    @BindView(R.id.civProfilePhoto)
    CircleImageView civProfilePhoto;

    @BindView(R.id.etDisplayName)
    EditText etDisplayName;

    @BindView(R.id.etPassword)
    EditText etPassword;

    @BindView(R.id.cbPassReqLength)
    CheckBox cbPassReqLength;

    @BindView(R.id.cbPassReqLetter)
    CheckBox cbPassReqLetter;

    @BindView(R.id.cbPassReqNumber)
    CheckBox cbPassReqNumber;

    @BindView(R.id.vPassRequirements)
    FlowLayout vPassRequirements;

    @BindView(R.id.btnRegisterProfile)
    Button btnRegisterProfile;

    @BindView(R.id.tvError)
    TextView tvError;

    @BindView(R.id.imgClearName)
    ImageView imgClearName;

    @BindView(R.id.imgClearPassWord)
    ImageView imgClearPassWord;

    @BindView(R.id.rlUserName)
    RelativeLayout rlUserName;

    @BindView(R.id.rlPassword)
    RelativeLayout rlPassword;

    /**
     * Holds the bitmap loaded from camera or gallery, then the cropped bitmap once cropping
     * returns. When it is null, no upload happens after login.
     */
    private Bitmap photoBitmap;

    /**
     * Handles the profile photo upload started by uploadPhotoAndContinue. It navigates only when
     * the body is present, reports success and carries a non-empty entity id. The login type then
     * picks the exit: swipe-to-buy checkout closes the login and swipe-buy screens, normal
     * checkout closes screens but keeps the cart, and any other type opens the home page.
     */
    private ApiCallback<UploadPhotoResponse> uploadCallback = new ApiCallback<UploadPhotoResponse>(this) {
        @Override
        public void onSuccess(Response<UploadPhotoResponse> response) {
            UploadPhotoResponse uploadPhotoResponse = response.body();

            if (uploadPhotoResponse != null && uploadPhotoResponse.isSuccess()
                    && (!TextUtils.isEmpty(uploadPhotoResponse.getEntityId()))) {
                if(LoginManager.getInstance().loginType == LoginType.CHECK_OUT_SWIPE_TO_BUY){
                    ActivityNavigator.finishLoginAndSwipeBuyActivites();
                }else if (LoginManager.getInstance().loginType == LoginType.CHECK_OUT_NORMAL){
                    ActivityNavigator.finishActivitiesKeepingCart();
                }else{
                    Bundle b = new Bundle();

                    LoginManager.getInstance().startActivityWithExtras(SignupProfileActivity.this, HomePageActivity.class, b);
                }
            }
        }

        @Override
        public void onThrowable(@NonNull Throwable t) {
            super.onThrowable(t);
        }
    };

    @BindView(R.id.edHide)
    EditText edHide;

    /**
     * Request built by the previous sign-up screen and read from the "signupRequest" extra. If it
     * is null, the register click does nothing even when the input is valid.
     */
    private SignupRequest signupRequest;
    /**
     * Both flags start false and only the text watchers set them, so the button keeps its disabled
     * style until both fields have been edited into a valid state.
     */
    private boolean usernameValid = false;
    private boolean passwordValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mobile_signup_profile);

        setUnbinder(ButterKnife.bind(this));
        // Resizing the window for the soft keyboard keeps the lower fields and the register button
        // reachable by scrolling while typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        usernameValid = false;
        passwordValid = false;

        this.signupRequest = (SignupRequest) getIntent().getSerializableExtra("signupRequest");

        setupTextWatchers();

    }

    private void setupTextWatchers() {

        etPassword.setOnFocusChangeListener(new PasswordFocusListener(this));

        etDisplayName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit resets the border to its normal style, which undoes the error border
                // set by showUsernameError.
                rlUserName.setBackgroundResource(R.drawable.border_text_box_vercode);
                if (charSequence.length() > 0) {
                    imgClearName.setVisibility(View.VISIBLE);
                } else {
                    imgClearName.setVisibility(View.INVISIBLE);
                }

                String username = charSequence.toString();
                // Each change re-validates the whole current text, so the flag always matches the
                // field's latest content.
                usernameValid = (ValidationUtil.isValidUsername(username));

                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                rlPassword.setBackgroundResource(R.drawable.border_text_box_vercode);
                if (s.length() > 0) {
                    imgClearPassWord.setVisibility(View.VISIBLE);
                } else {
                    imgClearPassWord.setVisibility(View.INVISIBLE);
                }

                // checkPasswordRequirements also ticks the three requirement checkboxes as a side
                // effect. The checklist is hidden once all three pass and shown again as soon as
                // one fails.
                passwordValid = checkPasswordRequirements(s.toString());
                if (passwordValid) {
                    vPassRequirements.setVisibility(View.GONE);
                } else {
                    vPassRequirements.setVisibility(View.VISIBLE);
                }
                updateRegisterButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Marks the name box with the error border and shows the message as fading text in tvError.
     * The next edit of the name clears the border again.
     */
    private void showUsernameError(String errorMsg) {
        DensityUtils.setBorderState(rlUserName, true);
        ErrorDialogUtils.showFadingMessage(tvError, null, errorMsg, SignupProfileActivity.this);
    }

    private void showPasswordError(String errorMsg) {
        DensityUtils.setBorderState(rlPassword, true);
        ErrorDialogUtils.showFadingMessage(tvError, null, errorMsg, SignupProfileActivity.this);
    }

    /**
     * Ticks each requirement box from its own pattern and returns true only when all three are
     * ticked; the length pattern accepts 8 to 16 characters of any kind. For example, "abc12345"
     * has 8 characters, letters and digits, so all boxes tick and the result is true. "abcdefgh"
     * passes length and letter but fails the digit check, so the result is false. Because the
     * result is read back from the checkboxes, the boxes and the returned value always agree.
     */
    private boolean checkPasswordRequirements(String pwd) {
        cbPassReqLength.setChecked(ValidationUtil.matchesRegex("^(.{8,16})$", pwd));
        cbPassReqLetter.setChecked(ValidationUtil.matchesRegex("^.*[a-zA-Z].*$", pwd));
        cbPassReqNumber.setChecked(ValidationUtil.matchesRegex("^.*[0-9].*$", pwd));

        return cbPassReqLength.isChecked() && cbPassReqLetter.isChecked() && cbPassReqNumber.isChecked();
    }

    /**
     * Offers camera or photo library in a list dialog. The order of the items matches the
     * positions handled in onPhotoSourceSelected.
     */
    @OnClick(R.id.civProfilePhoto)
    void selectImage() {
        CharSequence[] items = {getString(R.string.LB_TAKE_PHOTO), getString(R.string.LB_PHOTO_LIBRARY)};
        DialogUtils.showItemsDialog(this, null, items, this::onPhotoSourceSelected);
    }


    /**
     * Position 0 is the first item (take photo) and 1 is the second (library). Any other position
     * just closes the dialog.
     */
    final void onPhotoSourceSelected(DialogInterface dialog, int position) {
        switch (position) {
            case 0:
                takePhoto();
                break;
            case 1:
                pickFromLibrary();
                break;
            default:
                dialog.dismiss();
        }
    }

    public void takePhoto() {
        // 9872 is the camera request code, matched both in onActivityResult and in
        // onRequestPermissionsResult.
        CameraUtil.takePhotoFromActivity(this, 9872);
    }

    public void pickFromLibrary() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The result comes back to onActivityResult under 9873, which is handled together with the
        // camera result.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.LB_PHOTO_LIBRARY)), 9873);
    }


    /**
     * The button is restyled but never disabled, so this handler runs on every tap and checks both
     * flags itself.
     */
    @OnClick(R.id.btnRegisterProfile)
    void proceedRegister() {
        if (passwordValid && usernameValid) {
            if (signupRequest != null) {
                // The submit event is recorded before the request is filled and sent, so it is
                // logged even when the signup later fails.
                recordSubmitEvent();

                signupRequest.setDisplayName(etDisplayName.getText().toString());
                signupRequest.setPassword(etPassword.getText().toString());
                registerAccount();
            }
        } else {
            // Only the first failing rule is reported, checked in this order: empty name, bad name
            // pattern, empty password, bad password pattern. For example, an empty name together
            // with a bad password shows only the empty-name message.
            if (etDisplayName.getText().toString().isEmpty()) {
                showUsernameError(StringUtils2.getLocalizedString("MSG_ERR_CA_NICKNAME_NIL"));
            } else if (!usernameValid) {
                showUsernameError(StringUtils2.getLocalizedString("MSG_ERR_CA_USERNAME_PATTERN"));
            } else if (etPassword.getText().toString().isEmpty()) {
                showPasswordError(StringUtils2.getLocalizedString("MSG_ERR_CA_PW_NIL"));
            } else if (!passwordValid) {
                showPasswordError(StringUtils2.getLocalizedString("MSG_ERR_CA_PW_PATTERN"));
            }
        }
    }

    /**
     * Logs a tap on the submit button, with the home newsfeed as the target view.
     */
    private void recordSubmitEvent() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Submit")
                .setTargetType("View")
                .setTargetRef("Newsfeed-Home-User"));
    }

    @OnClick(R.id.tvCancel)
    void cancelSignUpClick() {
       onBackPressed();
    }

    /**
     * Back never calls the superclass, so pressing back only opens a confirmation dialog. The
     * screen closes only through onCancelConfirmed.
     */
    @Override
    public void onBackPressed() {
        ErrorDialogUtils.showTwoButtonDialog(this, "", StringUtils2.getLocalizedString("LB_CA_SIGNUP_CANCEL"),
                getString(R.string.LB_OK), getString(R.string.LB_CA_CANCEL), this::onCancelConfirmed, SignupProfileActivity::dismissDialog);
    }

    /**
     * Records the cancel event, closes the dialog and finishes the activity.
     */
    final void onCancelConfirmed(DialogInterface dialog, int position) {
        recordCancelEvent();
        dialog.dismiss();
        finish();
    }

    /**
     * Static because it needs no activity state. The negative button only dismisses the dialog and
     * leaves the user on this screen.
     */
    static final void dismissDialog(DialogInterface dialog, int position) {
        dialog.dismiss();
    }

    private void recordCancelEvent() {
        AnalyticsManager.getInstance().record(new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.LINK)
                .setSourceRef("Signup-Cancel")
                .setTargetType(ActionElement.VIEW)
                .setTargetRef("SignupOptions"));
    }

    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled results are ignored, so any earlier photo stays in place.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                // Camera and library results share one path: the image is loaded into a bitmap,
                // stored in the image cache and handed to the crop screen under request code 9874.
                case 9873:
                case 9872: {

                    // Falls back to the camera capture URI when no data is returned
                    Uri imageUri = CameraUtil.cameraImageUri;
                    if (intent != null && intent.getData() != null) {
                        imageUri = intent.getData();
                    }

                    // Any exception while starting the load is only logged at debug level, so that
                    // photo choice is dropped.
                    try {
                        PhotoUtil.loadPhotoFromUri(this, imageUri, new BitmapCallback() {
                            @Override
                            public void onLoaded(Bitmap bitmap) {
                                photoBitmap = bitmap;
                                Intent cropIntent = new Intent(SignupProfileActivity.this, ImageCropActivity.class);
                                // The crop intent carries no extras, so the bitmap reaches the
                                // crop screen through the shared image cache under key "2".
                                ImageCache.getInstance().put("2", photoBitmap);
                                startActivityForResult(cropIntent, 9874);
                            }
                            @Override
                            public void onComplete() {
                            }
                        });
                    } catch (Exception e) {
                        AppLogger.debug(toString(), e.getMessage());
                    }
                    break;
                }
                case 9874: {
                    // The crop result is read from the cache under "CROPPED_IMG_KEY". If it is
                    // missing, the preview stays unchanged, but photoBitmap is now null, so no
                    // photo is uploaded after login.
                    photoBitmap = ImageCache.getInstance().get("CROPPED_IMG_KEY");

                    if(photoBitmap != null) {
                        civProfilePhoto.setImageBitmap(photoBitmap);
                    }
                }
            }
        }
    }


    // Shows the password requirements while focused and validates the password on blur
    static class PasswordFocusListener implements EditText.OnFocusChangeListener {
        /**
         * The weak reference lets the activity be collected even while the password field still
         * holds this listener.
         */
        WeakReference<SignupProfileActivity> activityRef;

        PasswordFocusListener(SignupProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        @Instrumented
        public void onFocusChange(View view, boolean hasFocus) {
            VdsAgent.onFocusChange(this, view, hasFocus);
            // Events that arrive after the activity has been collected are ignored.
            if (activityRef != null && activityRef.get() != null) {
                if (hasFocus) {
                    // On focus, the checklist is shown, the error border is cleared and the scroll
                    // view moves so the register button is in view.
                    activityRef.get().vPassRequirements.setVisibility(View.VISIBLE);
                    DensityUtils.setBorderState(activityRef.get().rlPassword, false);
                    DensityUtils.scrollToView(activityRef.get(), activityRef.get().scrollView, activityRef.get().btnRegisterProfile);
                } else {

                    // On blur, an empty password hides the checklist and shows the empty-password
                    // message. A valid password hides the checklist with no message. Anything else
                    // keeps the checklist visible and shows the pattern message.
                    if(activityRef.get().etPassword != null && TextUtils.isEmpty(activityRef.get().etPassword.getText())) {
                        activityRef.get().vPassRequirements.setVisibility(View.GONE);
                        activityRef.get().showPasswordError(StringUtils2.getLocalizedString("MSG_ERR_CA_PW_NIL"));
                    } else if (activityRef.get().passwordValid) {
                        activityRef.get().vPassRequirements.setVisibility(View.GONE);
                    } else {
                        activityRef.get().vPassRequirements.setVisibility(View.VISIBLE);
                        activityRef.get().showPasswordError(StringUtils2.getLocalizedString("MSG_ERR_CA_PW_PATTERN"));
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sets the password again, adds the push registration id as the device id, shows the loading
     * dialog and sends the signup call. Each outcome logs a sign-up event with its success flag.
     * On a successful response the login manager takes over, and its callbacks in this class
     * dismiss the loading dialog.
     */
    private void registerAccount() {
        signupRequest.setPassword(etPassword.getText().toString());
        signupRequest.setDeviceId(PushManager.getInstance().getRegistrationId());

        LoadingDialogManager.getInstance().showLoading(this);

        ServiceProvider.getInstance().getAuthApi().signup(signupRequest).enqueue(new ApiCallback<LoginResponse>(this) {
            @Override
            public void onSuccess(Response<LoginResponse> response) {
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putMethod("Mobile")
                        .putSuccess(true));
                if(response.body() != null) {

                    // The returned user key becomes the analytics user id; this step is skipped
                    // when the body is null.
                    GrowingIO.getInstance().setUserId(response.body().getUserKey());

                }
                if (response.isSuccessful()) {
                    // Passing this activity as the callback makes the login manager call
                    // onLoginSuccess or onLoginFailure when it finishes.
                    LoginManager.getInstance().processLoginResponse(SignupProfileActivity.this, response, signupRequest.getUserName(), true, SignupProfileActivity.this, true);
                }
            }

            @Override
            public void onErrorResponse(Response<LoginResponse> response) {
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putMethod("Mobile")
                        .putSuccess(false));
                ErrorDialogUtils.showFadingMessage(tvError, null, ErrorDialogUtils.getErrorMessage(response), SignupProfileActivity.this);
            }

            @Override
            public void onThrowable(@NonNull Throwable t) {
                super.onThrowable(t);
                Answers.getInstance().logSignUp(new SignUpEvent()
                        .putMethod("Mobile")
                        .putSuccess(false));
            }
        });
    }

    /**
     * With a photo, navigation is left to uploadCallback after the upload. Without one, the home
     * page opens at once with an empty extras bundle.
     */
    private void uploadPhotoAndContinue() {
        if (photoBitmap != null) {
            PhotoUtil.uploadPhotoByType(photoBitmap, PhotoUtil.UploadType.PROFILE, uploadCallback);
        } else {
            Bundle b = new Bundle();
            LoginManager.getInstance().startActivityWithExtras(this, HomePageActivity.class, b);
        }
    }

    /**
     * Changes appearance only: enabled colours when both flags are true, grey disabled colours
     * otherwise.
     */
    private void updateRegisterButton(){
        if (usernameValid && passwordValid) {
            btnRegisterProfile.setBackgroundResource(R.drawable.enable_login_button_background);
            btnRegisterProfile.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.white));
        } else {
            btnRegisterProfile.setBackgroundResource(R.drawable.sign_up_disable_button);
            btnRegisterProfile.setTextColor(ContextCompat.getColor(getBaseContext(), R.color.mm_input_gray));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Clears the focus listeners set up for the form before the views are released.
        etDisplayName.setOnFocusChangeListener(null);
        etPassword.setOnFocusChangeListener(null);
        super.onDestroy();
    }

    /**
     * View track for this screen, with empty strings and None types everywhere except the view
     * location and view type.
     */
    @Override
    public Track createViewTrack() {
        return new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("MobileSignupInfo")
                .setViewRef("")
                .setViewType("Signup");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        CameraUtil.onPermissionResult(this, requestCode, permissions, grantResults, 9872);
    }

    /**
     * Called once the signup response has been processed. The photo upload or home navigation
     * starts before the loading dialog is dismissed.
     */
    @Override
    public void onLoginSuccess() {
        uploadPhotoAndContinue();
        LoadingDialogManager.getInstance().dismissLoading();
    }

    @Override
    public void onLoginFailure() {
        LoadingDialogManager.getInstance().dismissLoading();
    }

    /**
     * Clearing a field through setText fires its text watcher, which hides the clear icon,
     * recomputes that field's validity and restyles the button.
     */
    @OnClick({R.id.imgClearName, R.id.imgClearPassWord})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.imgClearName:
                etDisplayName.setText("");
                break;

            case R.id.imgClearPassWord:
                etPassword.setText("");
                break;
            default:
                break;
        }
    }
}
