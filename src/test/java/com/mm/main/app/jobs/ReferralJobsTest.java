package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.share.SharePopupActivity;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ShopServer;

/** Invite friends: the home screen's invite button opens the referral pop-up, whose SMS channel sends the user's referral link. */
@RunWith(RobolectricTestRunner.class)
public class ReferralJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void theInviteButtonSharesTheUsersReferralLink() throws Exception {
        String userKey = JobRun.signUpAndLogIn(server, "13900100001", "tess").getUserKey();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity home = JobRun.openUrl("https://m.store.example");
        // The button drops taps within a second of the app's start (its clock starts at 0 here).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.shown(home, R.id.btnStickyInviteRegister).performClick();
        Activity referral = JobRun.open(nextStarted(next -> next.getComponent() != null && SharePopupActivity.class.getName().equals(next.getComponent().getClassName())));

        // The server's referral campaign banner, and the six channels.
        TextView content = (TextView) Screens.shown(referral, R.id.share_channel_content);
        assertEquals("Invite a friend: 20 off for each of you", content.getText().toString());
        RecyclerView channels = referral.findViewById(R.id.share_channel_recycler);
        assertEquals(6, channels.getAdapter().getItemCount());

        Screens.row(channels, StringUtils2.getLocalizedString("LB_SHARE_SMS")).performClick();
        // Home may start other screens meanwhile (its permission requests): the SMS app is the one with sms: data.
        Intent sms = nextStarted(next -> "sms:".equals(next.getDataString()));
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("Share the shop with your friends"));
        assertTrue(body, body.contains("/contact/add") && body.contains("referrerUserKey=" + userKey));
    }
}
