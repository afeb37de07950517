package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.intro.IntroActivity;
import com.mm.main.app.activity.storefront.signup.QuickLoginActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.activity.storefront.signup.VerifyCodeActivity;
import com.mm.main.app.jobs.WeChatLoginJobsTest;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.request.LoginWeChatRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.view.MMVerifyCodeEditText;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

/**
 * A new user signs in from the launcher with a WeChat identity nobody has used yet, activates it with a phone and the SMS
 * code, and lands on the home screen; on a device where another user signed up from home's user icon and logged out before.
 */
@RunWith(RobolectricTestRunner.class)
public class SignupByWeChatTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Opens the sign-up/login screen from the launcher, through the intro's last slide on a first run. */
    private static ActivityController<SignupLoginActivity> loginFromLauncher() throws Exception {
        Intent login = StartRoutes.launch(StartRoutes.launcherIntent());
        if (login.getComponent().getClassName().equals(IntroActivity.class.getName())) {
            ViewPager slides = JobRun.open(login).findViewById(R.id.viewPager);
            slides.setCurrentItem(slides.getAdapter().getCount() - 1);
            login = nextStarted();
        }
        assertEquals(SignupLoginActivity.class.getName(), login.getComponent().getClassName());
        return Robolectric.buildActivity(SignupLoginActivity.class, login).setup();
    }

    @Test
    public void newWeChatIdentityIsActivatedWithThePhone() throws Exception {
        WeChatLoginJobsTest.installWeChat();
        // Earlier, a guest signed up by SMS from home's user icon; the login screens closed once she was in.
        loginFromLauncher().get().findViewById(R.id.btnGuestLogin).performClick();
        HomePageActivity home = (HomePageActivity) JobRun.open(nextStarted());
        // A guest has no photo: the user icon shows the default picture.
        assertNotNull(((ImageView) home.findViewById(R.id.user_icon_default)).getDrawable());
        home.findViewById(R.id.user_layout).performClick();
        ActivityController<SignupLoginActivity> signupLogin = Robolectric.buildActivity(SignupLoginActivity.class, nextStarted()).setup();
        signupLogin.get().findViewById(R.id.btnRegister).performClick();
        QuickLoginActivity guestQuickLogin = (QuickLoginActivity) JobRun.open(nextStarted());
        waitFor(() -> ((TextView) guestQuickLogin.findViewById(R.id.quick_country_code)).getText().length() > 0);
        ((EditText) guestQuickLogin.findViewById(R.id.quick_mobile)).setText("13912340076");
        guestQuickLogin.findViewById(R.id.quick_login_next).performClick();
        VerifyCodeActivity verifyCode = (VerifyCodeActivity) JobRun.open(nextStarted());
        TextView sentTo = verifyCode.findViewById(R.id.verification_code_send_tips);
        waitFor(() -> sentTo.getText().length() > 0);
        ((MMVerifyCodeEditText) verifyCode.findViewById(R.id.verification_code)).setEditText(server.smsCodeFor("13912340076"));
        verifyCode.findViewById(R.id.verification_code_next).performClick();
        waitFor(() -> signupLogin.get().isFinishing());
        signupLogin.pause().stop().destroy();
        // She logged out from the settings.
        LogoutFromSettingsTest.logOut();

        // Now, from the launcher, a new user taps WeChat with an identity the server has never seen.
        WeChatLoginJobsTest.signInWithWeChat(loginFromLauncher().get(), "wx-nora");

        // The identity is not activated yet: phone sign-up opens for it.
        Intent quick = nextStarted(intent -> intent.getComponent() != null
                && QuickLoginActivity.class.getName().equals(intent.getComponent().getClassName()));
        QuickLoginActivity quickLogin = Robolectric.buildActivity(QuickLoginActivity.class, quick).setup().get();
        waitFor(() -> ((TextView) quickLogin.findViewById(R.id.quick_country_code)).getText().length() > 0);
        SignupBySmsTest.signUpWithPhone(quickLogin, server, "13912340077");

        // The server made the user with that phone and links the WeChat identity to it.
        String userKey = UserSession.getInstance().getUserKey();
        assertEquals("13912340077", ServiceProvider.getInstance().getUserApi().getUser(userKey).execute().body().getMobileNumber());
        LoginResponse again = ServiceProvider.getInstance().getAuthApi().loginWeChat(new LoginWeChatRequest("wx-nora", null, null)).execute().body();
        assertEquals(userKey, again.getUserKey());
        assertTrue(again.isActivated());
    }
}
