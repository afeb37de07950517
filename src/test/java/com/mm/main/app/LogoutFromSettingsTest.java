/*
 * A Robolectric test that signs a user up and logs in through JobRun, then taps Log out on the
 * settings screen and confirms it. logOut is public and static so that SignupByWeChatTest can end
 * a session partway through its own flow.
 */
package com.mm.main.app;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** A signed-in user opens the settings, taps Log out and confirms; the session ends and the sign-up/login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutFromSettingsTest {

    /**
     * Set once in startServer and shared by every test in the class.
     */
    private static ShopServer server;

    /**
     * Runs before any test so the app's address settings point at the server before its first
     * request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Opens the settings, taps Log out and confirms; waits until the session has ended and the sign-up/login screen opens. */
    public static void logOut() throws Exception {
        Activity settings = JobRun.openUrl("https://m.store.example/setting");

        RecyclerView list = settings.findViewById(R.id.listView);
        // Log out is the last row.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        // Scrolling alone does not bind the last row; its view holder exists only after layout
        // runs on the main looper, so waitFor idles the looper until it appears.
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        View logOut = list.findViewHolderForAdapterPosition(last).itemView;
        logOut.findViewById(R.id.btnLogoutProfile).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        // android.R.id.button1 is the dialog's positive button, which confirms the log-out.
        prompt.findViewById(android.R.id.button1).performClick();
        // The log-out completes on the looper, so the status is polled rather than read at once.
        waitFor(() -> LoginManager.getInstance().getUserStatus() == UserStatus.LOGGED_OUT);
        assertEquals(SignupLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        JobRun.signUpAndLogIn(server, "13900008811", "dora");
        logOut();

        // After log-out the session holds empty strings for the token and user key, not null.
        assertEquals("", UserSession.getInstance().getToken());
        assertEquals("", UserSession.getInstance().getUserKey());
    }
}
