/*
 * Launch activity. When opened with a data URI, it routes the link: for the mymm and mwmymm
 * schemes it renews the analytics session and hands the link to MLink, and for branchx it sets
 * LinkedME to immediate mode. It runs MLink's deferred route once, then calls finish. Otherwise it
 * shows a full-screen layout, and on resume it registers the push token and sends the user to the
 * intro, sign-up or home URL according to login status before finishing.
 */
package com.mm.main.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import cn.magicwindow.MLink;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.microquation.linkedme.android.LinkedME;
import com.mm.core.foundation.StringUtils2;
import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.base.BaseActivity;
import com.mm.main.app.activity.storefront.intro.IntroActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.PushManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.UpdateDeviceRequest;
import com.mm.main.app.utils.ApiCallback;
import com.mm.main.app.utils.DensityUtils;
import com.mm.main.app.utils.SharePrefs;
import com.mm.storefront.app.R;

import retrofit2.Response;

public class StartActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getData() != null) {
            Uri url = getIntent().getData();
            // The scheme decides which link SDK handles the launch; other schemes get no
            // scheme-specific routing, though the deferred check and finish below still run.
            if (url.getScheme().equals("mymm") || url.getScheme().equals("mwmymm")) {
                // update session if deeplink
                AnalyticsManager.getInstance().renewSession(StringUtils2.getSessionSource(url));
                MLink.getInstance(StartActivity.this).router(url);
            } else if (url.getScheme().equals("branchx")) {
                LinkedME.getInstance().setImmediate(true);
            }

            // The deferred route runs only while this flag is set, and clearing it here stops it
            // from running again for later links.
            if (DeepLinkRouter.getInstance().isFirstDeferDeepLink()) {
                MLink.getInstance(StartActivity.this).deferredRouter();
                DeepLinkRouter.getInstance().setFirstDeferDeepLink(false);
            }

            // finish() does not return, so onCreate goes on to set the window and layout. An
            // activity finished inside onCreate is destroyed without reaching onResume, so
            // deep-link launches skip refreshHomeRoute.
            finish();
        }

        // Window features have to be requested before content is set, hence this call precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);

        DensityUtils.refreshMetrics();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        // Replaces the stored intent, so later getIntent() calls see the newest launch data.
        setIntent(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    @Instrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        VdsAgent.onOptionsItemSelected(this, item);

        int id = item.getItemId();
        boolean result = true;
        Boolean clickResult;

        // The settings item counts as handled with no action. In both branches the value given to
        // VdsAgent equals the returned result.
        if (id == R.id.action_settings) {
            clickResult = new Boolean(true);
        } else {
            result = super.onOptionsItemSelected(item);
            clickResult = new Boolean(result);
        }
        VdsAgent.handleClickResult(clickResult);
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();

        refreshHomeRoute();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void updateDeviceToken(){

        User user = UserSession.getInstance().getUser();
        String userKey = user!=null?user.getUserKey():null;
        String deviceKey = PushManager.getInstance().getRegistrationId();
        // The device is registered only if the push service has a registration id. userKey is null
        // when no user is in session, so the device is sent without a user.
        if(!TextUtils.isEmpty(deviceKey)){
            ServiceProvider.enqueue(ServiceProvider.getInstance().getUserApi().updateDevice(new UpdateDeviceRequest(userKey,null,deviceKey)),new ApiCallback<Boolean>(MyApplication.appContext) {
                @Override
                public void onSuccess(Response<Boolean> response) {
                    Log.d("JPush", "updateDevice");
                }
            });

        }
    }

    private void refreshHomeRoute() {

        updateDeviceToken();

        // The intro slides, which lead on to sign-up, open on the first run only.
        boolean firstRun = (Boolean) SharePrefs.INSTANCE.get(this, "IS_FIRST_RUN", true);
        SharePrefs.INSTANCE.put(this, "IS_FIRST_RUN", false);
        // Statuses other than these three start nothing, but the activity still finishes below.
        switch (LoginManager.getInstance().getUserStatus()) {
            case LOGGED_OUT: {
                Intent intent = new Intent(this, firstRun ? IntroActivity.class : SignupLoginActivity.class);
                this.startActivity(intent);
                break;
            }
            case GUEST_USER:
            case VALID_USER: {
                UrlRouter.getInstance().openUrl("https://m.store.example");
                break;
            }
        }

        // Finishing after every routing decision keeps this activity out of the back stack.
        this.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
