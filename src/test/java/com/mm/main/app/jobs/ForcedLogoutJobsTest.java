/*
 * Drives one logged-in user from the settings screen into the shipping-address screen while the
 * session holds a token the server never issued. It then checks that the unauthorized prompt
 * appears, and that confirming it leaves the user logged out with an empty token and the
 * sign-up/login screen started next. The server is started once for the class and kept in a static
 * field. The test logs in first and only then replaces the token, so the address screen's request
 * is the one the server refuses.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.setting.AccChangeDefaultAddressActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** A session the server no longer knows: the screen's call brings the prompt, and confirming it logs out. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void unknownSessionBringsThePromptAndLogsOut() throws Exception {
        JobRun.signUpAndLogIn(server, "13900030001", "xena");
        Activity settings = JobRun.openUrl("https://m.store.example/setting");
        // The token is swapped after the settings screen has opened, so only the next screen's
        // request carries it.
        UserSession.getInstance().setToken("a-token-the-server-never-gave");

        Activity addresses = Screens.tap(settings, R.id.listView, settings.getString(R.string.LB_CA_SHIPPING_ADDR));
        assertEquals(AccChangeDefaultAddressActivity.class, addresses.getClass());
        Dialog prompt = Screens.dialogWith(addresses.getString(R.string.MSG_ERR_USER_UNAUTHORIZED));
        // button1 is the dialog's positive button, and the logout checked below follows from this
        // click.
        prompt.findViewById(android.R.id.button1).performClick();

        // The status is polled rather than asserted at once, since the logout need not be done
        // when the click returns.
        waitFor(() -> LoginManager.getInstance().getUserStatus() == UserStatus.LOGGED_OUT);
        assertEquals("", UserSession.getInstance().getToken());
        assertEquals(SignupLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
