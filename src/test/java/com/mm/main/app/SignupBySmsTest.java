package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.intro.IntroActivity;
import com.mm.main.app.activity.storefront.signup.QuickLoginActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.activity.storefront.signup.VerifyCodeActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.User;
import com.mm.main.app.view.MMVerifyCodeEditText;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Response;
import server.ShopServer;

/** A new user signs up from the launcher with a phone number and the SMS code, and lands on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class SignupBySmsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Taps the agreement's link with the text and gives the header of the page it opens. */
    private static String legalPage(Activity screen, int link) throws Exception {
        TextView agreement = screen.findViewById(R.id.quick_login_agreement_tips);
        Spanned text = (Spanned) agreement.getText();
        int at = text.toString().indexOf(screen.getString(link));
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(agreement);
        Activity page = JobRun.open(nextStarted());
        assertEquals(screen.getString(R.string.LB_CA_ABOUT), page.getTitle().toString());
        return ((TextView) page.findViewById(R.id.textViewHeader)).getText().toString();
    }

    @Test
    public void newUserSignsUpWithTheSmsCode() throws Exception {
        // A first run shows the intro; its last slide leads to sign-up/login.
        IntroActivity intro = (IntroActivity) JobRun.open(StartRoutes.launch(StartRoutes.launcherIntent()));
        ViewPager slides = intro.findViewById(R.id.viewPager);
        slides.setCurrentItem(slides.getAdapter().getCount() - 1);
        Intent login = nextStarted();
        assertEquals(SignupLoginActivity.class.getName(), login.getComponent().getClassName());
        SignupLoginActivity signupLogin = Robolectric.buildActivity(SignupLoginActivity.class, login).setup().get();
        // Opened from the launcher, nothing stands under it to close back to.
        assertEquals(View.GONE, signupLogin.findViewById(R.id.btnClose).getVisibility());
        signupLogin.findViewById(R.id.btnRegister).performClick();

        Intent quick = nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), quick.getComponent().getClassName());
        QuickLoginActivity quickLogin = Robolectric.buildActivity(QuickLoginActivity.class, quick).setup().get();
        waitFor(() -> quickLogin.findViewById(R.id.quick_login_next) != null
                && ((TextView) quickLogin.findViewById(R.id.quick_country_code)).getText().length() > 0);
        // The clear button shows only once a number is typed.
        assertEquals(View.GONE, quickLogin.findViewById(R.id.quick_clear).getVisibility());
        // The agreement's links open the terms of service and the privacy policy.
        assertEquals(quickLogin.getString(R.string.LB_CA_SW_LICENSE_AGREEMENT), legalPage(quickLogin, R.string.string_agree_protocol));
        assertEquals(quickLogin.getString(R.string.LB_CA_PRIVACY_POLICY), legalPage(quickLogin, R.string.string_agree_privacy));
        signUpWithPhone(quickLogin, server, "13912345678");

        String userKey = UserSession.getInstance().getUserKey();
        Response<User> onServer = ServiceProvider.getInstance().getUserApi().getUser(userKey).execute();
        assertTrue(onServer.isSuccessful());
        assertNotNull(onServer.body());
        assertEquals(userKey, onServer.body().getUserKey());
        assertEquals("13912345678", onServer.body().getMobileNumber());
        assertEquals(userKey, UserSession.getInstance().getUser().getUserKey());
    }

    /** Types the phone on quick login, then the code that the server sent it; the user is signed in and home opens. */
    static void signUpWithPhone(QuickLoginActivity quickLogin, ShopServer server, String phone) throws Exception {
        ((EditText) quickLogin.findViewById(R.id.quick_mobile)).setText(phone);
        quickLogin.findViewById(R.id.quick_login_next).performClick();

        Intent verify = nextStarted();
        assertEquals(VerifyCodeActivity.class.getName(), verify.getComponent().getClassName());
        VerifyCodeActivity verifyCode = Robolectric.buildActivity(VerifyCodeActivity.class, verify).setup().get();
        // The code is typed once the screen shows that it was sent, which is when it holds the verification id.
        TextView sentTo = verifyCode.findViewById(R.id.verification_code_send_tips);
        waitFor(() -> sentTo.getText().length() > 0);
        // The country code, which holds its "+", is shown once before the number.
        assertTrue(sentTo.getText().toString(), sentTo.getText().toString().endsWith(" +86 " + phone));
        ViewGroup form = (ViewGroup) sentTo.getParent();
        assertTrue(form.indexOfChild(sentTo) < form.indexOfChild(verifyCode.findViewById(R.id.verification_code)));
        ((MMVerifyCodeEditText) verifyCode.findViewById(R.id.verification_code)).setEditText(server.smsCodeFor(phone));
        verifyCode.findViewById(R.id.verification_code_next).performClick();

        waitFor(verifyCode::isFinishing);
        assertEquals(UserStatus.VALID_USER, LoginManager.getInstance().getUserStatus());
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
