package com.mm.main.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new (logged-out) user who opens the app from the launcher is sent to sign-up/login. */
@RunWith(RobolectricTestRunner.class)
public class StartNewUserTest {

    @Test
    public void newUserIsSentToSignupLogin() {
        Intent next = StartRoutes.launch(StartRoutes.launcherIntent());
        assertEquals(SignupLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
