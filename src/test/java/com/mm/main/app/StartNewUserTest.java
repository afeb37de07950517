package com.mm.main.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.mm.main.app.activity.storefront.intro.IntroActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.storefront.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new (logged-out) user who opens the app from the launcher sees the intro slides the first
 * time, whose last slide leads to sign-up/login; later starts go straight to sign-up/login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartNewUserTest {

    @Test
    public void firstRunShowsTheIntroOnceThenSignupLogin() throws Exception {
        Intent first = StartRoutes.launch(StartRoutes.launcherIntent());
        assertEquals(IntroActivity.class.getName(), first.getComponent().getClassName());
        IntroActivity intro = (IntroActivity) JobRun.open(first);
        ViewPager slides = intro.findViewById(R.id.viewPager);
        slides.setCurrentItem(slides.getAdapter().getCount() - 1);
        assertEquals(SignupLoginActivity.class.getName(), JobRun.nextStarted().getComponent().getClassName());

        Intent next = StartRoutes.launch(StartRoutes.launcherIntent());
        assertEquals(SignupLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
