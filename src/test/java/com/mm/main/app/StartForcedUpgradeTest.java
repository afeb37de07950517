/*
 * Starts a shop server whose system properties report a newer version and a forced upgrade. A
 * signed-up user is then driven from the launcher through the intro, the sign-up/login screen and
 * the login form. After the login tap the test waits for a dialog with an OK button, checks its
 * title and that it has no Cancel button, and shows that Back leaves it open and that the
 * session's user key is not the new user's. Tapping OK must start a VIEW intent for the server's
 * APK download URL.
 */
package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.intro.IntroActivity;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * With a newer version out and the upgrade forced (the server's settings), a user who opens the app
 * and logs in gets the upgrade prompt instead of the login's answer, and can leave it only for the
 * download.
 */
@RunWith(RobolectricTestRunner.class)
public class StartForcedUpgradeTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
        // These are JVM-wide system properties, and nothing here clears them, so they stay set for
        // later tests in the same JVM.
        System.setProperty("server.latestVersion", "99.0.0");
        System.setProperty("server.forceUpgrade", "true");
    }

    @Test
    public void forcedUpgradeBlocksTheLogin() throws Exception {
        String userKey = JobRun.signUp(server, "13900110001", "uma").body().getUserKey();
        IntroActivity intro = (IntroActivity) JobRun.open(StartRoutes.launch(StartRoutes.launcherIntent()));
        ViewPager slides = intro.findViewById(R.id.viewPager);
        // Jumping to the last slide is what starts the sign-up/login screen, read next through
        // JobRun.nextStarted.
        slides.setCurrentItem(slides.getAdapter().getCount() - 1);
        Activity signupLogin = JobRun.open(JobRun.nextStarted());
        signupLogin.findViewById(R.id.imgTitle).performClick();
        Activity login = JobRun.open(JobRun.nextStarted());
        ((EditText) login.findViewById(R.id.etUsername)).setText("uma");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret-uma");
        login.findViewById(R.id.btnLogin).performClick();

        // Requiring the OK button as well as a showing dialog passes over any other dialog that
        // shows meanwhile without one.
        JobRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(StringUtils2.getLocalizedString("LB_CA_APP_UPDATE_1"),
                ((TextView) prompt.findViewById(R.id.errorTitle)).getText().toString());
        assertNull(prompt.findViewById(R.id.buttonCancel)); // no Cancel that would do nothing
        // Back does not close it, and the login's answer is withheld.
        prompt.onBackPressed();
        // Running the main looper's queued work lets any dismissal posted by the Back press happen
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prompt.isShowing());
        assertNotEquals(userKey, UserSession.getInstance().getUserKey());

        prompt.findViewById(R.id.buttonOk).performClick();
        // The download intent is started from the login screen, so it is read from that activity's
        // shadow rather than the application's.
        Intent download = shadowOf(login).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(server.url() + "/download/app.apk", download.getDataString());
    }
}
