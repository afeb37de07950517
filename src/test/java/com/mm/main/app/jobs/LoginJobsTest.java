/*
 * Covers two login paths from the sign-up/login screen, each with its own newly signed-up user on
 * a server started once for the class. The first path types a wrong password and expects the
 * authentication error with no change of session. It then types the right password, after which
 * the session holds the user's key, the status is valid, the login screen finishes and home
 * starts. The second path goes through Forgot password. It asks for an SMS code, reads that code
 * from the server, tries a wrong code and then the right one, and finally hands the reset screen's
 * result to the login screen, which logs in. Small helpers read text, type and check masking and
 * box order by view id.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.login.ForgotPasswordActivity;
import com.mm.main.app.activity.storefront.login.LoginActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** A signed-up user logs in from the sign-up/login screen with a password, or resets it by SMS first. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static LoginActivity openLogin() throws Exception {
        // setup takes the activity through create, start and resume so its views respond to
        // clicks. Tapping the title image starts the login screen, whose intent is then opened.
        SignupLoginActivity signupLogin = Robolectric.buildActivity(SignupLoginActivity.class).setup().get();
        signupLogin.findViewById(R.id.imgTitle).performClick();
        return (LoginActivity) JobRun.open(nextStarted());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The password box hides what is typed. */
    private static boolean masked(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getTransformationMethod() instanceof PasswordTransformationMethod;
    }

    /** The boxes of one form stand top down in the order given. */
    private static void inOrder(Activity screen, int... ids) {
        // Every id is looked up in the first box's parent, and neighbours are compared pairwise.
        // For ids (a, b, c), the check passes only if a's child index is below b's and b's is
        // below c's.
        ViewGroup form = (ViewGroup) screen.findViewById(ids[0]).getParent();
        for (int i = 1; i < ids.length; i++) {
            assertTrue(form.indexOfChild(screen.findViewById(ids[i - 1])) < form.indexOfChild(screen.findViewById(ids[i])));
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void logsInWithUserNameAndRefusesAWrongPassword() throws Exception {
        String userKey = JobRun.signUp(server, "13900021001", "lena").body().getUserKey();
        LoginActivity login = openLogin();
        inOrder(login, R.id.llUsername, R.id.llPassword);
        assertEquals(login.getString(R.string.LB_CLOSE), text(login, R.id.exitSpace));
        assertTrue(masked(login, R.id.etPassword));
        assertFalse(login.findViewById(R.id.tvError).isShown()); // no empty error line before an error
        type(login, R.id.etUsername, "lena");
        type(login, R.id.etPassword, "not-her-password");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> login.findViewById(R.id.tvError).isShown()
                && text(login, R.id.tvError).equals(login.getString(R.string.MSG_ERR_USER_AUTHENTICATION_FAIL)));
        // After the refused password, the session must not carry this user's key.
        assertNotEquals(userKey, UserSession.getInstance().getUserKey());

        type(login, R.id.etPassword, "secret-lena");
        login.findViewById(R.id.btnLogin).performClick();
        waitFor(() -> userKey.equals(UserSession.getInstance().getUserKey()));
        assertEquals(UserStatus.VALID_USER, LoginManager.getInstance().getUserStatus());
        // The login screen has to finish before home is read as the next started screen.
        waitFor(login::isFinishing);
        assertEquals(HomePageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void resetsThePasswordBySmsThenLogsInWithPhone() throws Exception {
        String userKey = JobRun.signUp(server, "13900021002", "mira").body().getUserKey();
        LoginActivity login = openLogin();
        login.findViewById(R.id.tvForgotPassword).performClick();
        Intent forgotIntent = nextStarted();
        assertEquals(ForgotPasswordActivity.class.getName(), forgotIntent.getComponent().getClassName());
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) JobRun.open(forgotIntent);
        // The country code appears only after the screen has loaded, so it is awaited before the
        // form is used.
        waitFor(() -> text(forgot, R.id.edCountryCode).equals("+86"));
        assertFalse(forgot.findViewById(R.id.tvError).isShown()); // no empty error line before a mistake
        // The boxes stand in the order they are filled, the passwords masked; the code is asked for by name.
        inOrder(forgot, R.id.llPhone, R.id.viewRequestSms, R.id.edVerCode, R.id.edPassword, R.id.edConfirmPassword);
        assertTrue(masked(forgot, R.id.edPassword) && masked(forgot, R.id.edConfirmPassword));
        assertEquals(forgot.getString(R.string.LB_CA_SR_REQUEST_VERCODE), text(forgot, R.id.tvRequestSms));
        type(forgot, R.id.edPhoneNumber, "13900021002");
        forgot.findViewById(R.id.viewRequestSms).performClick();
        // A code held by the server together with a disabled phone box marks the SMS request as
        // sent.
        waitFor(() -> server.smsCodeFor("13900021002") != null && !forgot.findViewById(R.id.edPhoneNumber).isEnabled());
        String code = server.smsCodeFor("13900021002");

        // Picks a code sure to differ from the real one: a real 000000 gets 111111, and any other
        // code gets 000000.
        type(forgot, R.id.edVerCode, code.equals("000000") ? "111111" : "000000");
        type(forgot, R.id.edPassword, "newpass123");
        type(forgot, R.id.edConfirmPassword, "newpass123");
        forgot.findViewById(R.id.btnSubmit).performClick();
        // Any non-empty error is accepted here; no particular message is required.
        waitFor(() -> forgot.findViewById(R.id.tvError).isShown() && text(forgot, R.id.tvError).length() > 0);
        // A wrong code must keep the reset screen open.
        assertEquals(false, forgot.isFinishing());

        // Only the code changes; the new password and its confirmation typed above stay in their
        // boxes.
        type(forgot, R.id.edVerCode, code);
        forgot.findViewById(R.id.btnSubmit).performClick();
        waitFor(forgot::isFinishing);

        // The screen hands the phone and new password back to the login screen, which logs in with them.
        shadowOf(login).receiveResult(forgotIntent, shadowOf(forgot).getResultCode(), shadowOf(forgot).getResultIntent());
        // The result fed to the login screen by receiveResult above triggers a login with the new
        // password, and this waits until the session holds the user's key.
        waitFor(() -> userKey.equals(UserSession.getInstance().getUserKey()));
        assertEquals(UserStatus.VALID_USER, LoginManager.getInstance().getUserStatus());
    }
}
