package com.mm.main.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.manager.LoginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A mymm: link opened on the app goes through the deep-link SDK's router to the app's routing. */
@RunWith(RobolectricTestRunner.class)
public class StartDeepLinkTest {

    @Test
    public void deepLinkIsHandedToTheAppsRouting() {
        LoginManager.getInstance().loginAsGuest();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("mymm://open?type=s&value=12345"));
        view.setClassName(RuntimeEnvironment.getApplication(), StartActivity.class.getName());
        Intent next = StartRoutes.launch(view);
        assertEquals(HomePageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://store.example/s/12345", next.getStringExtra("PENDING_DEEPLINK"));
    }
}
