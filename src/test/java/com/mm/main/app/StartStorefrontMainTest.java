package com.mm.main.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.mm.main.app.activity.storefront.StorefrontMainActivity;
import com.mm.main.app.activity.storefront.newsfeed.SocialFeedFragment;
import com.mm.main.app.fragment.UserSelfProfileFragment;
import com.mm.main.app.fragment.redblackzone.ZoneFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.navigation.MainTab;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.ShopServer;

/**
 * A profile picked from the contacts opens the older four-tab shell on its profile tab; its home
 * tab, when tapped, shows the red and black zones. The profile's header shows its cover, blurred
 * in place, and a back arrow.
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
        uploadCover();
        FragmentActivity shell = JobRun.openFourTabShell(friendKey);
        assertEquals(StorefrontMainActivity.class, shell.getClass());
        JobRun.waitFor(() -> isShown(shell, MainTab.PROFILE, UserSelfProfileFragment.class));
        // Its menu list (cart, collection, coupons, orders) has room: the profile header scrolls away above it (the list was 0 high).
        View menu = shell.findViewById(R.id.rvProfileContent);
        JobRun.waitFor(() -> menu.getHeight() > 0);
        // Once the cover has come, its blur lies over it (it stood above the cover and pushed the menu below the screen).
        View cover = shell.findViewById(R.id.ivCoverPic);
        View blur = shell.findViewById(R.id.blurringView);
        JobRun.waitFor(() -> blur.isShown() && !blur.isLayoutRequested());
        assertArrayEquals(bounds(cover), bounds(blur));
        assertTrue(bounds(menu)[1] < shell.getWindow().getDecorView().getHeight());
        // The empty line under the name takes no room (it stood 41 px high and blank).
        assertEquals(0, shell.findViewById(R.id.tvSubName).getHeight());
        // The back arrow shows (it was blank), and a tap on it reaches the back handler, which asks for a second press to exit.
        ImageView back = shell.findViewById(R.id.btnBack);
        assertTrue(back.isShown() && back.getDrawable() != null);
        tap(back);
        JobRun.waitFor(() -> shell.getString(R.string.double_click_exit).equals(ShadowToast.getTextOfLatestToast()));

        JobRun.tapTab(shell, MainTab.HOME);
        JobRun.waitFor(() -> isShown(shell, MainTab.HOME, ZoneFragment.class));

        // BROWSE shows the feed, and again after a visit to the profile (the pager threw on its saved pages and showed none).
        for (MainTab tab : new MainTab[] {MainTab.BROWSE, MainTab.PROFILE, MainTab.BROWSE}) {
            JobRun.tapTab(shell, tab);
            JobRun.waitFor(() -> isShown(shell, tab, tab == MainTab.BROWSE ? SocialFeedFragment.class : UserSelfProfileFragment.class));
        }
        JobRun.waitFor(() -> shell.findViewById(R.id.rvPost) != null && shell.findViewById(R.id.rvPost).isShown());
    }

    /** Uploads a cover for the logged-in user, as the cover picker does. */
    private static void uploadCover() throws Exception {
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        RequestBody file = RequestBody.create(MediaType.parse("image/*"), png.toByteArray());
        assertTrue(ServiceProvider.getInstance().getUserApi()
                .uploadCoverImage(Collections.singletonMap("file\"; filename=\"cover.png", file)).execute().isSuccessful());
    }

    /** Left, top (on screen), width and height. */
    private static int[] bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new int[] {at[0], at[1], view.getWidth(), view.getHeight()};
    }

    /** Taps the middle of the view as a finger does, through the window's views. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static boolean isShown(FragmentActivity shell, MainTab tab, Class<?> screen) {
        Fragment shown = shell.getSupportFragmentManager().findFragmentByTag("Tab" + tab.ordinal());
        return screen.isInstance(shown) && shown.getView() != null && shown.getView().isShown();
    }
}
