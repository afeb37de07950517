/*
 * Signs up a user, opens My coupons and picks its claim centre and claimed tabs out of the child
 * fragments by type. It then claims one named coupon and checks the result on screen and through
 * the coupon API's wallet call, both served by the class's one server. The steps run in order: the
 * wallet is empty before the tap, holds one reference after it, and still holds one after a second
 * tap.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.shop.ShopScreens;
import com.mm.main.app.fragment.coupon.MyCouponFragment;
import com.mm.main.app.fragment.coupon.MySubCouponFragment;
import com.mm.main.app.fragment.coupon.SubMasterCouponFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Coupon;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import server.ShopServer;

/** In My coupons' claim centre a user claims a coupon: it moves to the wallet and the claimed tab, and its button no longer claims. */
@RunWith(RobolectricTestRunner.class)
public class CouponJobsTest {

    /**
     * Set once in startServer before any test runs, and shared by every test in the class.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /**
     * Reads the user's wallet straight from the API, running the call on the test thread; the
     * references keep the page's order, and an empty page gives an empty list.
     */
    private static List<String> wallet(String userKey) throws Exception {
        List<String> references = new ArrayList<>();
        for (Coupon coupon : ServiceProvider.getInstance().getCouponApi()
                .getWalletCouponsSince(userKey, 0).execute().body().getPageData()) {
            references.add(coupon.getCouponReference());
        }
        return references;
    }

    /** The coupon row whose name is shown, or null. */
    private static View row(RecyclerView list, String name) {
        // Only children attached to the list are scanned, so a row scrolled out of view is not
        // found; children without a name view are skipped, and the first match wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.txtName);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void claimedCouponMovesToTheWallet() throws Exception {
        String userKey = JobRun.signUpAndLogIn(server, "13900023001", "olga").getUserKey();
        FragmentActivity page = (FragmentActivity) JobRun.openUrl("https://m.store.example/#/myCoupon");
        Fragment myCoupons = page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        RecyclerView list = null;
        RecyclerView claimed = null;
        // The tabs are picked by fragment type; if either type is absent, its list stays null and
        // the later lookups fail.
        for (Fragment tab : ((MyCouponFragment) myCoupons).getChildFragmentManager().getFragments()) {
            if (tab instanceof SubMasterCouponFragment) {
                list = tab.getView().findViewById(R.id.recycler);
            } else if (tab instanceof MySubCouponFragment) {
                claimed = tab.getView().findViewById(R.id.recycler);
            }
        }
        // Copied into effectively final locals because list and claimed are assigned in the loop,
        // so the lambdas below cannot capture them.
        RecyclerView centre = list;
        RecyclerView wallet = claimed;
        String name = "20 off any order over 100";
        waitFor(() -> row(centre, name) != null);
        TextView claim = row(centre, name).findViewById(R.id.btnClaim);
        assertEquals(page.getString(R.string.LB_CA_INCENTIVE_REF_REFERRER_CLAIM), claim.getText().toString());
        assertEquals(View.GONE, row(centre, name).findViewById(R.id.checkBox).getVisibility()); // no box that does nothing
        // Before the tap, the server's wallet for this user holds nothing.
        assertEquals(new ArrayList<String>(), wallet(userKey));
        // Signed in: neither tab offers to sign up (the claim centre never shows that row).
        assertEquals(View.GONE, ((View) centre.getParent()).findViewById(R.id.layout_sign_up_in).getVisibility());
        assertEquals(View.GONE, ((View) wallet.getParent()).findViewById(R.id.layout_sign_up_in).getVisibility());
        // Nothing claimed yet: My coupons says so (it was a blank page).
        waitFor(() -> ((View) wallet.getParent()).findViewById(R.id.viewNoCoupon).isShown());

        claim.performClick();
        // The claim counts as done once the button's label turns to the use-coupon text; only then
        // is the wallet read.
        waitFor(() -> page.getString(R.string.str_use_coupon).equals(
                ((TextView) row(centre, name).findViewById(R.id.btnClaim)).getText().toString()));
        assertEquals(Collections.singletonList("WELCOME20"), wallet(userKey));
        waitFor(() -> row(wallet, name) != null);
        // The platform's coupon is listed once: no copy of it still offers to claim.
        ShopScreens.laidOut(centre);
        // Counts the name across the rows now attached: a second row for the same coupon makes the
        // count two and fails, with the names listed in the message.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < centre.getChildCount(); i++) {
            TextView text = centre.getChildAt(i).findViewById(R.id.txtName);
            if (text != null) {
                names.add(text.getText().toString());
            }
        }
        assertEquals(names.toString(), 1, Collections.frequency(names, name));

        // A second tap no longer claims.
        row(centre, name).findViewById(R.id.btnClaim).performClick();
        // waitFor, given a condition that already holds, stands between the second tap and the
        // wallet read, which must still return the single reference.
        waitFor(() -> true);
        assertEquals(Collections.singletonList("WELCOME20"), wallet(userKey));
    }
}
