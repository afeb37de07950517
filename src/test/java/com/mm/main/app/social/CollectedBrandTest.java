/*
 * Follows brand 101 from its page as a new user, checks the follow on the server, then starts a
 * fresh session and checks that the collection screen's brand tab shows the brand as followed in a
 * single compact row. FollowManager is reset and the user logged in again so the follow state
 * comes from the server rather than memory.
 */
package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** A user follows a brand from its page; in a later session my collection's brand tab shows it as followed. */
@RunWith(RobolectricTestRunner.class)
public class CollectedBrandTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void followedBrandShowsFollowedInMyCollection() throws Exception {
        retrofit2.Response<LoginResponse> login = JobRun.signUp(server, "13900021411", "bob");
        LoginResponse bob = JobRun.logIn(login);
        Activity brandPage = JobRun.openUrl("https://m.store.example/#/brand/101");
        String followed = brandPage.getString(R.string.LB_CA_FOLLOWED);
        String collected = brandPage.getString(R.string.LB_CA_PROFILE_COLLECTION_COLLECTED);
        // performClick does nothing until a listener is attached, so the tap waits for the button
        // to be wired up.
        waitFor(() -> brandPage.findViewById(R.id.lnBtnAdd) != null && brandPage.findViewById(R.id.lnBtnAdd).hasOnClickListeners());
        brandPage.findViewById(R.id.lnBtnAdd).performClick();
        // contentEquals compares the String resource with the TextView's CharSequence, so the wait
        // ends once the label switches to the collected text.
        waitFor(() -> collected.contentEquals(((TextView) brandPage.findViewById(R.id.tvFollow)).getText()));
        // The follow must also reach the server; the reset below relies on it being loaded back
        // from there.
        assertEquals(101, ServiceProvider.getInstance().getFollowApi()
                .getFollowedBrands(bob.getUserKey(), 0, 10).execute().body().get(0).getBrandId().intValue());

        // A new session loads the follows from the server.
        FollowManager.getInstance().reset();
        JobRun.logIn(login);
        // Drains the screens that logging in started, so the nextStarted call after the router
        // opens the collection returns the collection's own intent.
        while (JobRun.nextStarted() != null) {
            // screens started before the collection
        }
        Bundle mine = new Bundle();
        mine.putString("USER_KEY", bob.getUserKey());
        UrlRouter.getInstance().openUrlWithArgs("https://shop.example/user/collection", mine);
        Activity collection = JobRun.open(JobRun.nextStarted());
        // Index 1 of the pager is the brand tab that this test inspects.
        waitFor(() -> collection.findViewById(R.id.viewpager) != null);
        ((ViewPager) collection.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> Views.withText(collection.getWindow().getDecorView(), "Northwind") != null);
        View row = Views.rowOf(Views.withText(collection.getWindow().getDecorView(), "Northwind"));
        // The row is found by the brand's name, then its follow label is awaited as it loads.
        waitFor(() -> followed.contentEquals(((TextView) row.findViewById(R.id.tvFollow)).getText()));
        // The brand's name, its mark and Followed in one line (the row was a stack with a blank square on top).
        assertTrue(row.getHeight() < 2 * row.findViewById(R.id.tvFollow).getHeight());
    }
}
