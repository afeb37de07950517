/*
 * Signs up and logs in a new user against a local shop server started once for the class, then
 * drives the VIP screens through the app's own router and click handlers. The single test first
 * checks the standard tier, its upgrade hint and the privilege and bottom links, each opened
 * through pageTitle. It then checks the card screen's tier list, and finally the tier shown after
 * an order is created and confirmed straight through the service APIs. Screens that load
 * asynchronously are awaited with waitFor, and each new screen is taken from nextStarted, so the
 * steps depend on running in the order written.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.row;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.vip.VipCardDetailsActivity;
import com.mm.main.app.activity.storefront.vip.VipPrivilegeConditionActivity;
import com.mm.main.app.manager.LoyaltyStatusManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Loyalty;
import com.mm.main.app.schema.LoyaltyStatus;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.SimpleCartItem;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.OrderConfirmRequest;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import server.ShopServer;

/** The drawer's VIP row: the user's tier with its privileges and links, the tiers' card, a privilege's page, and a new tier once paid for. */
@RunWith(RobolectricTestRunner.class)
public class VipJobsTest {

    /**
     * Shared by the class; set once in startServer and used to sign the test user up.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The title of the page that the tapped view opens. */
    private static String pageTitle(View link, Class<? extends Activity> expected) throws Exception {
        // The click is expected to start an activity; nextStarted picks up the intent it started
        // and JobRun.open brings that page up.
        link.performClick();
        Activity page = JobRun.open(nextStarted());
        // Checking the class first makes a wrong destination fail here rather than at the title
        // lookup below.
        assertEquals(expected, page.getClass());
        return ((TextView) page.findViewById(R.id.txvTitle)).getText().toString();
    }

    // One test: the router keeps the application of the first test that used it.
    @Test
    public void vipPageShowsTheUsersTier() throws Exception {
        // Signs the phone number and user name up on the server and logs the app in as that user;
        // every later step reads this session.
        JobRun.signUpAndLogIn(server, "13900031001", "vivian");
        // My profile loads the tiers before its VIP row is tapped.
        AtomicBoolean tiersLoaded = new AtomicBoolean();
        // Loads the tier definitions with the argument 1 and sets the flag when they arrive;
        // onError leaves the flag false, so the waitFor below keeps waiting on a failed load.
        LoyaltyStatusManager.getInstance().findStatusAndNotify(1, RuntimeEnvironment.getApplication(), new LoyaltyStatusManager.LoyaltyCallback() {
            @Override
            public void onLoaded(List<LoyaltyStatus> statusList) {
                tiersLoaded.set(true);
            }

            @Override
            public void onError(Throwable throwable) {
            }
        });
        // The VIP page's texts are computed from the loaded tiers, so it is opened only after the
        // callback has fired.
        waitFor(tiersLoaded::get);
        // Opened through the app's URL router, as a link into the app would open it.
        Activity vip = JobRun.openUrl("https://m.shop.example/user/vip");
        // A new user has spent nothing: the standard tier, and what the next one asks.
        TextView title = vip.findViewById(R.id.txvTitleCode);
        // The title is filled in after the page's own loads, so it is polled rather than read
        // once.
        waitFor(() -> title.getText().toString().equals("Standard member"));
        assertEquals("Total spending", ((TextView) vip.findViewById(R.id.txvSpent)).getText().toString());
        // With nothing spent and the next tier's threshold at 1,000, the gap shown is 1,000 − 0 =
        // 1,000.
        assertEquals("Spend 1,000 more to become Ruby member >",
                ((TextView) vip.findViewById(R.id.txvUpgradeInfo)).getText().toString());
        RecyclerView privileges = vip.findViewById(R.id.rvPrivileges);
        // The adapter appears once privileges load; the standard tier has a single row, the one
        // tapped below by its text.
        waitFor(() -> privileges.getAdapter() != null && privileges.getAdapter().getItemCount() == 1);
        // llBottom holds exactly these two links in this order, so getChildAt(1) below is the
        // second one.
        assertEquals(Arrays.asList("VIP agreement", "About the tiers"), texts(vip.findViewById(R.id.llBottom)));
        assertEquals("About the tiers", pageTitle(((LinearLayout) vip.findViewById(R.id.llBottom)).getChildAt(1),
                VipPrivilegeConditionActivity.class));
        // row finds the privilege row by its text, and its detail page is titled with the
        // privilege's name.
        assertEquals("Member prices", pageTitle(row(privileges, "Member prices"), VipPrivilegeConditionActivity.class));

        // The card lists every tier; tapping one shows that tier's privileges.
        vip.findViewById(R.id.txvUpgradeInfo).performClick();
        // Tapping the upgrade hint starts the card screen, which lists all tiers.
        Activity card = JobRun.open(nextStarted());
        assertEquals(VipCardDetailsActivity.class, card.getClass());
        LinearLayout tiers = card.findViewById(R.id.llVipLayout);
        // Four tier cells appear once the card has loaded its tiers.
        waitFor(() -> tiers.getChildCount() == 4);
        // Each tier cell carries its Loyalty as its view tag; the cell whose tier name matches is
        // the one tapped.
        find(tiers, View.class, cell -> cell.getTag() instanceof Loyalty && ((Loyalty) cell.getTag()).getLoyaltyStatusName().equals("Gold"))
                .performClick();
        // The card's header and privilege list follow the tapped tier, not the user's own.
        assertEquals("Gold member", ((TextView) card.findViewById(R.id.txvTitleCode)).getText().toString());
        RecyclerView cardPrivileges = card.findViewById(R.id.rvPrivileges);
        // The tapped tier lists three privileges; the row with the given text is then checked to
        // show it.
        assertEquals(3, cardPrivileges.getAdapter().getItemCount());
        assertTrue(texts(row(cardPrivileges, "Birthday gift")).contains("Birthday gift"));

        // An order paid past the Silver threshold (5,000): the drawer's VIP row shows the new tier.
        String userKey = UserSession.getInstance().getUserKey();
        // createOrder needs an address key, so an address is saved straight through the API and
        // its key is read from the response body.
        String addressKey = ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey, "Vivian Lee",
                "47", "1001", "10011", "+86", "13900031001", true, "3 Lake Road", "510000")).execute().body().getUserAddressKey();
        // Four cart lines across two styles, with quantities 2, 1, 10 and 8; the order's total is
        // what moves the user into the new tier.
        ParentOrder parent = ServiceProvider.getInstance().getOrderService().createOrder(new OrderCreateRequest(userKey, addressKey,
                Arrays.asList(new SimpleCartItem(201, "BB-DRESS-05", 1042, 2, null), new SimpleCartItem(201, "BB-DRESS-05", 1041, 1, null),
                        new SimpleCartItem(201, "NW-SHIRT-02", 1011, 10, null), new SimpleCartItem(201, "NW-SHIRT-02", 1012, 8, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList())).execute().body();
        // Only the confirm call's success is asserted; the tier change is checked later on screen.
        assertTrue(ServiceProvider.getInstance().getOrderService()
                .confirmParentOrder(new OrderConfirmRequest(userKey, parent.getParentOrderKey())).execute().isSuccessful());
        // Opened fresh from the home page, so the drawer's VIP row leads to the VIP page again,
        // this time with the reloaded user.
        Activity home = JobRun.openUrl("https://m.store.example");
        // The row is found by its localized label as shown on screen, not by a view id.
        String vipRow = StringUtils2.getLocalizedString("LB_CA_USER_CENTER_VIP");
        RecyclerView drawer = Screens.drawerWith(home, vipRow);
        row(drawer, vipRow).performClick();
        // Once the user has been reloaded; the home's own pop-up may start before.
        Activity upgraded = JobRun.open(nextStarted(next -> "https://m.shop.example/user/vip".equals(next.getStringExtra("_router_url_key"))));
        TextView tier = upgraded.findViewById(R.id.txvTitleCode);
        // Polled because the tier text comes from the reloaded user.
        waitFor(() -> tier.getText().toString().equals("Silver member"));
        // The card's badge and rank band are Silver's, by the app's tier ids.
        assertEquals("Silver", ((TextView) upgraded.findViewById(R.id.vipStatus)).getText().toString());
        // endsWith ignores whatever label precedes the rate band.
        assertTrue(((TextView) upgraded.findViewById(R.id.txvConsumptionRate)).getText().toString().endsWith("55-75%"));
        assertEquals("Spend 14,141 more to become Gold member >",
                ((TextView) upgraded.findViewById(R.id.txvUpgradeInfo)).getText().toString());
    }
}
