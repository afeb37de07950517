package com.mm.main.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest who opens the app is routed through the route table to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartGuestTest {

    @Test
    public void guestIsRoutedToHome() {
        LoginManager.getInstance().loginAsGuest();
        Intent next = StartRoutes.launch(StartRoutes.launcherIntent());
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.store.example", next.getStringExtra("_router_url_key"));
    }
}
