package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.PushManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/** The push SDK hands the app its registration id; the app sends it to the server for the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void registrationIdReachesTheServer() throws Exception {
        String userKey = JobRun.signUpAndLogIn(server, "13900040001", "yara").getUserKey();

        // What the push SDK broadcasts once it has registered the device.
        Intent registered = new Intent("cn.jpush.android.intent.REGISTRATION");
        registered.addCategory("com.mm.storefront.app");
        registered.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        registered.putExtra("cn.jpush.android.REGISTRATION_ID", "1a0018970a8e7d2b");
        RuntimeEnvironment.getApplication().sendBroadcast(registered);

        waitFor(() -> "1a0018970a8e7d2b".equals(server.deviceIdOf(userKey)));
        assertEquals("1a0018970a8e7d2b", PushManager.getInstance().getRegistrationId());
    }
}
