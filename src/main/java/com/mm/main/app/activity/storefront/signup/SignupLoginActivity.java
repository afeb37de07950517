/*
 * Shows a looping background video with sign-up, social, guest and legacy login choices, and
 * passes each choice into the shared SignupFlow and LoginManager singletons. onCreate copies the
 * launch extras into SignupFlow, and the register and legacy-login handlers later read
 * SignupFlow.loginType to choose between a plain start and a start for a login result. A finished
 * login comes back either through onActivityResult or, after an external auth round trip, through
 * the authRequested flag checked in onResume; both paths call finishWithLoginResult. Playback
 * starts in onCreate and onRestart and stops in onStop.
 */
package com.mm.main.app.activity.storefront.signup;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mm.core.foundation.Params;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.login.LoginActivity;
import com.mm.main.app.activity.storefront.temp.DemoActivity;
import com.mm.main.app.analytics.ActionElement;
import com.mm.main.app.analytics.ActionTriggerType;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.analytics.AuthorType;
import com.mm.main.app.analytics.ReferrerType;
import com.mm.main.app.manager.ConfigManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.LoginType;
import com.mm.main.app.manager.SignupFlow;
import com.mm.main.app.manager.WeChatShareManager;
import com.mm.main.app.schema.Track;
import com.mm.main.app.view.CommonVideoView;
import com.mm.storefront.app.R;

public class SignupLoginActivity extends BaseActivity {

    @BindView(R.id.media_textureView)
    CommonVideoView mediaView;

    @BindView(R.id.btnClose)
    LinearLayout btnClose;

    /**
     * Counts key presses of any kind since the last demo launch, starting at 1 so that, with no
     * other keys pressed, the third volume-down press in a row reaches the threshold of 3 in
     * onKeyDown.
     */
    private long keyPressCount = 1;
    /**
     * Built once in onCreate and reused by playVideo each time playback restarts.
     */
    private String videoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup_login);
        int resId = R.raw.lb_signup_bg;
        videoUri = "android.resource://" + getPackageName() + "/" + resId;

        // Binding must follow setContentView, because the views are looked up in that layout, and
        // must come before the calls below, which touch btnClose and mediaView.
        setUnbinder(ButterKnife.bind(this));

        readLoginExtras();
        updateCloseButton();

        playVideo();
    }

    @Override
    protected void onRestart() {
        // onStop stops playback, so coming back to the screen sets the URI again and restarts the
        // video.
        playVideo();
        super.onRestart();
    }

    private void playVideo() {
        mediaView.setVideoURI(Uri.parse(videoUri));
        mediaView.start();
        // Restarting on completion makes the background video loop for as long as the screen is
        // playing.
        mediaView.setOnCompletionListener(mediaPlayer ->{
            mediaView.start();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // compareAndSet clears the shared flag in the same step that reads it, so one auth request
        // finishes the flow at most once even if onResume runs again.
        if (WeChatShareManager.getInstance().authRequested.compareAndSet(true, false)) {
            SignupFlow.getInstance().finishWithLoginResult(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void readLoginExtras() {
        // Without extras, SignupFlow keeps whatever loginType and extra data the singleton already
        // held. With extras but no request code, loginType becomes -5, which the click handlers
        // treat as no request code.
        if (getIntent() != null && getIntent().getExtras() != null) {
            SignupFlow.getInstance().loginType = getIntent().getExtras().getInt("LOGIN_REQUEST_CODE_KEY", -5);
            SignupFlow.getInstance().extraData = getIntent().getExtras().getSerializable("LOGIN_EXTRA_DATA");
            SignupFlow.getInstance().extraData1 = getIntent().getExtras().getSerializable("LOGIN_EXTRA_DATA1");

            // Runs after the extras are stored, so LoginManager sees the values just written into
            // SignupFlow.
            LoginManager.getInstance().handleCheckoutLogin(this);
        }
    }

    private void updateCloseButton() {
        if (getIntent() != null
                && getIntent().getExtras() != null
                && getIntent().getExtras().get("LOGIN_TYPE_KEY") != null
                && getIntent().getExtras().get("LOGIN_TYPE_KEY") instanceof LoginType) {
            LoginType loginType = (LoginType) getIntent().getExtras().get("LOGIN_TYPE_KEY");

            // Example: CHECK_OUT_NORMAL, CHECK_OUT_SWIPE_TO_BUY, DEFAULT and
            // CLEAR_ACTIVITY_FROM_QUEUE show the button, and any other LoginType hides it. With no
            // LoginType extra, the visibility from the layout is left as it is.
            switch (loginType) {
                case CHECK_OUT_NORMAL:
                case CHECK_OUT_SWIPE_TO_BUY:
                    btnClose.setVisibility(View.VISIBLE);
                    break;
                case DEFAULT:
                case CLEAR_ACTIVITY_FROM_QUEUE:
                    btnClose.setVisibility(View.VISIBLE);
                    break;
                default:
                    btnClose.setVisibility(View.INVISIBLE);
            }
        }

        // The __modal extra is checked after the switch, so a modal launch shows the close button
        // even for a type the switch hid.
        if (Params.getBooleanExtra(getIntent(), "__modal", false)) {
            btnClose.setVisibility(View.VISIBLE);
        }
    }

    @OnClick
    void onRegisterClicked() {
        recordSignupAnalytics();

        Intent intent = new Intent(this, QuickLoginActivity.class);

        // -5 means no request code was supplied, so the screen is started without one; any other
        // value is passed on as the request code.
        if (SignupFlow.getInstance().loginType == -5) {
            SignupFlow.getInstance().startActivityWithLoginType(this, intent);
        } else {
            SignupFlow.getInstance().startActivityForLoginResult(this, intent, SignupFlow.getInstance().loginType);
        }

        // Applied right after the start call so the new screen slides up from the bottom while
        // this one stays in place.
        overridePendingTransition(R.anim.bottom_to_top, R.anim.not_move);
    }

    @OnClick
    void onWechatLoginClicked() {
        recordWechatLoginAnalytics();

        // Records the tap first, then hands the activity to LoginManager.clearActivityState; no
        // intent is started here.
        LoginManager.getInstance().clearActivityState(this);
    }

    @OnClick
    void onGuestLoginClicked() {
        recordGuestModeAnalytics();

        // Guest login is set before the router opens the URL, and finish removes this screen from
        // the back stack.
        LoginManager.getInstance().loginAsGuest();
        UrlRouter.getInstance().openUrl("https://m.shop.example");
        finish();
    }

    @OnClick
    void onOriginalLogin(){
        Intent intent = new Intent(this, LoginActivity.class);
        // Unlike the register path, the request code is also copied into the intent, so
        // LoginActivity receives it as an extra.
        intent.putExtra("LOGIN_REQUEST_CODE_KEY", SignupFlow.getInstance().loginType);
        if (SignupFlow.getInstance().loginType == -5) {
            SignupFlow.getInstance().startActivityWithLoginType(this, intent);
        } else {
            SignupFlow.getInstance().startActivityForLoginResult(this, intent, SignupFlow.getInstance().loginType);
        }
    }

    private void recordGuestModeAnalytics() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.LINK)
                .setSourceRef("GuestMode")
                .setTargetType(ActionElement.TABLE)
                .setTargetRef("GuestMode");
        AnalyticsManager.getInstance().record(track);
    }

    @OnClick
    void onBtnCloseClick() {
        finish();
    }

    @Override
    public Track createViewTrack() {
        // Empty strings and None fill the fields this screen has no value for; only the location
        // and view type carry data.
        Track track = new Track(AnalyticsApi.Type.View)
                .setAuthorRef("")
                .setAuthorType(AuthorType.None)
                .setBrandCode("")
                .setMerchantCode("")
                .setReferrerRef("")
                .setReferrerType(ReferrerType.None)
                .setViewDisplayName("")
                .setViewParameters("")
                .setViewLocation("SignupOptions")
                .setViewRef("")
                .setViewType("Exclusive");
        return track;
    }

    private void recordWechatLoginAnalytics() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("WechatLogin")
                .setTargetType(ActionElement.TABLE)
                .setTargetRef("WechatLogin");
        AnalyticsManager.getInstance().record(track);
    }

    private void recordSignupAnalytics() {
        Track track = new Track(AnalyticsApi.Type.Action)
                .setViewKey(getViewKey())
                .setImpressionKey("")
                .setActionTrigger(ActionTriggerType.TAP)
                .setSourceType(ActionElement.BUTTON)
                .setSourceRef("Signup")
                .setTargetType(ActionElement.TABLE)
                .setTargetRef("Signup");
        AnalyticsManager.getInstance().record(track);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when isLoginErrorCode returns true for the stored loginType and the child
        // reported RESULT_OK; any other combination leaves this screen open.
        if (LoginManager.getInstance().isLoginErrorCode(SignupFlow.getInstance().loginType) && resultCode == RESULT_OK) {
            SignupFlow.getInstance().finishWithLoginResult(this);
        }
    }

    private void openDemoActivity() {
        Intent intent = new Intent(this, DemoActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.bottom_to_top, R.anim.not_move);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // repeated volume-down presses open the demo screen when debug mode is enabled
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                && keyPressCount >= 3
                && ConfigManager.getInstance().getConfig().isEnableDebugMode()) {
            keyPressCount = 1;
            openDemoActivity();
            return true;
        } else {
            // Any key press that does not launch the demo raises the count, including volume-down
            // while debug mode is off, so the count keeps growing until a launch resets it.
            keyPressCount++;
        }

        // Keys that do not launch the demo still get the default handling, so volume and back keep
        // working.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Stopping here pairs with the restart in onRestart.
        mediaView.stopPlayback();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
