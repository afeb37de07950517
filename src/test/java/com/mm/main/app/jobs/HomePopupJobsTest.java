/*
 * Checks that opening the home screen for a logged-in user shows the promo banner pop-up and also
 * starts the daily recommendation screen through the router. One polling loop gathers both. It
 * drains the started intents looking for the recommendation URL, and it scans the fragment manager
 * for a banner fragment whose view has been built. The recommendation screen is then opened from
 * that intent. Its product list must greet the user by name and show the two picks in order.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.mm.main.app.JobRun;
import com.mm.main.app.fragment.PopupBannerDialogFragment;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import server.ShopServer;

/** The home screen's pop-ups: the promo banner, and the daily recommendation listing the server's picks for the user. */
@RunWith(RobolectricTestRunner.class)
public class HomePopupJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    // One test: the router keeps the application of the first test that used it, so a second test's screens would not be seen.
    @Test
    public void homeShowsThePromoBannerAndTheDailyRecommendation() throws Exception {
        JobRun.signUpAndLogIn(server, "13900031003", "quinn");
        FragmentActivity home = (FragmentActivity) JobRun.openUrl("https://m.store.example");
        Intent[] recommendation = {null};
        View[] banner = {null};
        waitFor(() -> {
            // Every intent started so far is drained on each poll, since the recommendation need
            // not be the first screen started.
            for (Intent next = nextStarted(); next != null; next = nextStarted()) {
                if ("https://m.shop.example/x/recommendpopup".equals(next.getStringExtra("_router_url_key"))) {
                    recommendation[0] = next;
                }
            }
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof PopupBannerDialogFragment && fragment.getView() != null) {
                    banner[0] = fragment.getView().findViewById(R.id.imgBanner);
                }
            }
            return recommendation[0] != null && banner[0] != null;
        });
        // The banner is checked only for having a click listener; where a click would lead is not
        // followed.
        assertTrue(banner[0].hasOnClickListeners());

        Activity daily = JobRun.open(recommendation[0]);
        View picks = daily.findViewById(R.id.product_rv);
        assertNotNull(picks);
        waitFor(() -> texts(picks).containsAll(List.of("Hey quinn", "Hot Linen Summer Dress", "Oxford Cotton Shirt")));
        // Comparing positions in the collected texts checks that the dress is listed before the
        // shirt.
        assertTrue(texts(picks).indexOf("Hot Linen Summer Dress") < texts(picks).indexOf("Oxford Cotton Shirt"));
    }
}
