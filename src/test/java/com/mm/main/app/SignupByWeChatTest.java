package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.intro.IntroActivity;
import com.mm.main.app.activity.storefront.signup.QuickLoginActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.jobs.WeChatLoginJobsTest;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.request.LoginWeChatRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** A new user signs in from the launcher with a WeChat identity nobody has used yet, activates it with a phone and the SMS code, and lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SignupByWeChatTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void newWeChatIdentityIsActivatedWithThePhone() throws Exception {
        WeChatLoginJobsTest.installWeChat();
        IntroActivity intro = (IntroActivity) JobRun.open(StartRoutes.launch(StartRoutes.launcherIntent()));
        ViewPager slides = intro.findViewById(R.id.viewPager);
        slides.setCurrentItem(slides.getAdapter().getCount() - 1);
        Intent login = nextStarted();
        assertEquals(SignupLoginActivity.class.getName(), login.getComponent().getClassName());
        WeChatLoginJobsTest.signInWithWeChat(Robolectric.buildActivity(SignupLoginActivity.class, login).setup().get(), "wx-nora");

        // The identity is not activated yet: phone sign-up opens for it.
        Intent[] quick = {null};
        waitFor(() -> quick[0] != null || (quick[0] = nextStarted()) != null);
        assertEquals(QuickLoginActivity.class.getName(), quick[0].getComponent().getClassName());
        QuickLoginActivity quickLogin = Robolectric.buildActivity(QuickLoginActivity.class, quick[0]).setup().get();
        waitFor(() -> ((TextView) quickLogin.findViewById(R.id.quick_country_code)).getText().length() > 0);
        SignupBySmsTest.signUpWithPhone(quickLogin, server, "13912340077");

        // The server made the user with that phone and links the WeChat identity to it.
        String userKey = UserSession.getInstance().getUserKey();
        assertEquals("13912340077", ServiceProvider.getInstance().getSearchService().getUser(userKey).execute().body().getMobileNumber());
        LoginResponse again = ServiceProvider.getInstance().getStoreService().loginWeChat(new LoginWeChatRequest("wx-nora", null, null)).execute().body();
        assertEquals(userKey, again.getUserKey());
        assertTrue(again.isActivated());
    }
}
