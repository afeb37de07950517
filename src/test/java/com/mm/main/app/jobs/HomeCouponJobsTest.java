/*
 * Checks the home screen's new-coupon pop-up twice, both times as the same logged-in user on a
 * server started once for the class. First, home opens while visible, and the pop-up must list
 * exactly the one expected coupon, leaving out the coupon just claimed. Its More link must route
 * to the my-coupon URL, whose page holds MyCouponFragment and opens on its second tab. Second,
 * popUpComesAfterHomeWasLeft runs within the same test: home is paused and stopped before the
 * pop-up fragment arrives. Once home is resumed, the dialog must show with the same coupon.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.fragment.PopupCouponDialogFragment;
import com.mm.main.app.fragment.coupon.MyCouponFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.request.ClaimCouponRequest;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.ShopServer;

/** The home screen's new-coupons pop-up lists the coupons not yet in the wallet; "More" opens My coupons. */
@RunWith(RobolectricTestRunner.class)
public class HomeCouponJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void popUpListsUnclaimedCouponsAndOpensMyCoupons() throws Exception {
        JobRun.signUpAndLogIn(server, "13900025001", "sian");
        // Claiming WELCOME20 first puts it in the wallet, so the pop-up's list is expected to
        // leave it out.
        assertTrue(ServiceProvider.getInstance().getCouponApi()
                .claimCoupon(new ClaimCouponRequest("WELCOME20", 0)).execute().isSuccessful());

        FragmentActivity home = (FragmentActivity) JobRun.openUrl("https://m.store.example");
        // A one-element array lets the polling lambda hand back what it finds, because locals a
        // lambda captures must be effectively final.
        DialogFragment[] popUp = {null};
        waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // A pop-up fragment with no view yet is skipped until a later poll finds it built.
                if (fragment instanceof PopupCouponDialogFragment && fragment.getView() != null) {
                    popUp[0] = (DialogFragment) fragment;
                }
            }
            return popUp[0] != null;
        });
        RecyclerView coupons = popUp[0].getView().findViewById(R.id.coupon_list);
        List<String> names = new ArrayList<>();
        waitFor(() -> {
            // The names are gathered afresh on each poll, so rows seen on an earlier poll are not
            // counted twice.
            names.clear();
            for (int i = 0; i < coupons.getChildCount(); i++) {
                TextView name = coupons.getChildAt(i).findViewById(R.id.coupon_name_tv);
                if (name != null) {
                    names.add(name.getText().toString());
                }
            }
            return !names.isEmpty();
        });
        assertEquals(Arrays.asList("50 off City Outfitters over 400"), names);

        popUp[0].getView().findViewById(R.id.more_tv).performClick();
        Intent[] myCoupons = {null};
        waitFor(() -> {
            // Once a matching intent has been found, later polls keep it instead of reading
            // further started intents.
            Intent next = myCoupons[0] == null ? nextStarted() : myCoupons[0];
            // Intents with no extras, or with another router URL, are passed over, so the wait
            // ends only on the one aimed at the my-coupon URL.
            if (next != null && next.getExtras() != null && "https://m.shop.example/#/myCoupon".equals(next.getStringExtra("_router_url_key"))) {
                myCoupons[0] = next;
            }
            return myCoupons[0] != null;
        });
        FragmentActivity page = (FragmentActivity) JobRun.open(myCoupons[0]);
        assertTrue(page.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyCouponFragment);
        // It opens on the claimed coupons.
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager)).getCurrentItem());

        popUpComesAfterHomeWasLeft();
    }

    /** The user leaves home (another screen opens over it) before the new coupons have come, and comes back: the pop-up shows. */
    private static void popUpComesAfterHomeWasLeft() throws Exception {
        assertTrue(UrlRouter.getInstance().openUrl("https://m.store.example"));
        // The router call yields a started intent rather than a running screen, and the predicate
        // picks the one aimed at HomePageActivity.
        Intent toHome = JobRun.nextStarted(next -> next.getComponent() != null
                && HomePageActivity.class.getName().equals(next.getComponent().getClassName()));
        ActivityController<HomePageActivity> homeRun = Robolectric.buildActivity(HomePageActivity.class, toHome)
                .create().start().postCreate(null).resume();
        // Pausing and stopping right after resume has home left before the coupons come, so the
        // pop-up fragment is added while home is not visible.
        homeRun.pause().stop();
        HomePageActivity home = homeRun.get();
        DialogFragment[] popUp = {null};
        waitFor(() -> {
            for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
                // No view check here: the fragment only has to exist while home is stopped, and
                // its view is awaited after the restart.
                if (fragment instanceof PopupCouponDialogFragment) {
                    popUp[0] = (DialogFragment) fragment;
                }
            }
            return popUp[0] != null;
        });

        // Bringing home back to the front is what the dialog must wait for. Only after this is it
        // expected to be showing with its list filled.
        homeRun.restart().resume().visible();
        waitFor(() -> popUp[0].getView() != null && popUp[0].getDialog() != null && popUp[0].getDialog().isShowing());
        RecyclerView coupons = popUp[0].getView().findViewById(R.id.coupon_list);
        waitFor(() -> coupons.getChildCount() > 0);
        assertEquals("50 off City Outfitters over 400",
                ((TextView) coupons.getChildAt(0).findViewById(R.id.coupon_name_tv)).getText().toString());
    }
}
