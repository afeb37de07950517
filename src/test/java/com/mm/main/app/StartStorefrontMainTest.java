package com.mm.main.app;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.fragment.UserSelfProfileFragment;
import com.mm.main.app.fragment.redblackzone.ZoneFragment;
import com.mm.main.app.navigation.MainTab;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/**
 * A profile picked from the contacts opens the older four-tab shell on its profile tab; its home
 * tab, when tapped, shows the red and black zones.
 */
@RunWith(RobolectricTestRunner.class)
public class StartStorefrontMainTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void contactsProfileOpensTheFourTabShell() throws Exception {
        String friendKey = JobRun.signUp(server, "13900001911", "kim").body().getUserKey();
        JobRun.signUpAndLogIn(server, "13900001912", "lee");
        FragmentActivity shell = JobRun.openFourTabShell(friendKey);
        assertEquals(StorefrontMainActivity.class, shell.getClass());
        JobRun.waitFor(() -> isShown(shell, MainTab.PROFILE, UserSelfProfileFragment.class));
        // Its menu list (cart, collection, coupons, orders) has room: the profile header scrolls away above it (the list was 0 high).
        JobRun.waitFor(() -> shell.findViewById(R.id.rvProfileContent).getHeight() > 0);

        JobRun.tapTab(shell, MainTab.HOME);
        JobRun.waitFor(() -> isShown(shell, MainTab.HOME, ZoneFragment.class));
    }

    private static boolean isShown(FragmentActivity shell, MainTab tab, Class<?> screen) {
        Fragment shown = shell.getSupportFragmentManager().findFragmentByTag("Tab" + tab.ordinal());
        return screen.isInstance(shown) && shown.getView() != null && shown.getView().isShown();
    }
}
