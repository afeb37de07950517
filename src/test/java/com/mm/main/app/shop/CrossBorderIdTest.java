/*
 * Checks that a cross-border Buy now order asks for the buyer's ID before it is placed. After
 * logging in, it saves a default address through the API and opens checkout for product 1031.
 * Submitting the order opens the ID screen instead of placing it. The test fills in and completes
 * that screen, then checks that the server kept the ID. It hands the ID screen's result back to
 * checkout, waits for the order to appear among the unpaid ones, and checks it. The static unpaid
 * helper is also used by the coupon and cart tests to read placed orders from the server.
 */
package com.mm.main.app.shop;

import static com.mm.main.app.shop.ShopScreens.buyNow;
import static com.mm.main.app.shop.ShopScreens.openStarted;
import static com.mm.main.app.shop.ShopScreens.press;
import static com.mm.main.app.shop.ShopScreens.receiver;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.setting.IDResubmitActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.response.IdentificationResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import server.ShopServer;

/** A cross-border order asks for the buyer's ID before it is placed; the server keeps the ID and the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width, as the other shop tests
public class CrossBorderIdTest {

    /**
     * One shop server for the class.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** The unpaid orders that the server holds for the user. */
    static List<ParentOrder> unpaid(String userKey) {
        try {
            // Reads only the first page of unpaid orders, which is enough for a new account with
            // one order.
            return ServiceProvider.getInstance().getOrderService().listUnpaidOrders(1, userKey).execute().body().getPageData();
        } catch (IOException e) {
            // Rethrown unchecked so callers, including wait lambdas, need not handle IOException.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void buyersIdIsAskedForAndKept() throws Exception {
        JobRun.signUpAndLogIn(server, "13900002006", "jun");
        String userKey = UserSession.getInstance().getUserKey();
        // Saved before checkout opens, so the order's receiver row is filled from this address.
        ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey,
                "Jun Lee", "47", "1001", "10011", "+86", "13900002006", true, "5 Canal Road", "")).execute();

        Activity confirm = buyNow("1031", "¥899"); // the Wool Field Jacket ships from abroad
        RecyclerView rows = confirm.findViewById(R.id.checkout_list);
        // The receiver row fills in asynchronously; submitting before it shows would submit the
        // order without an address.
        JobRun.waitFor(() -> receiver(rows).contains("Jun Lee"));
        press(confirm.findViewById(R.id.btn_submit_order));
        // On a cross-border order, submitting starts the ID screen rather than placing the order.
        Activity id = openStarted(confirm, IDResubmitActivity.class);
        assertEquals("Last name", ((EditText) id.findViewById(R.id.etLastname)).getHint().toString());
        // The error line starts gone, so it takes no room until there is an error to show.
        assertEquals(View.GONE, id.findViewById(R.id.tvError).getVisibility()); // no empty error line between Back and Completed
        ((EditText) id.findViewById(R.id.etLastname)).setText("Lee");
        ((EditText) id.findViewById(R.id.etFirstname)).setText("Jun");
        ((EditText) id.findViewById(R.id.etIDNumber)).setText("110101199003074258");
        press(id.findViewById(R.id.btnCompleted));
        // The screen finishing means the ID was sent and accepted.
        JobRun.waitFor(id::isFinishing);

        // Read straight from the server, so the check does not depend on anything the app cached.
        IdentificationResponse kept = ServiceProvider.getInstance().getIdentificationApi().getIdentification(userKey).execute().body();
        assertEquals("110101199003074258", kept.getIdentificationNumber());
        assertEquals("Lee", kept.getLastName());

        // Robolectric delivers no activity result by itself; this passes the ID screen's result
        // code and intent to checkout's onActivityResult, which goes on to place the order.
        shadowOf(confirm).receiveResult(id.getIntent(), shadowOf(id).getResultCode(), shadowOf(id).getResultIntent());
        // Placing the order is asynchronous, so the test polls the server until the order appears.
        JobRun.waitFor(() -> !unpaid(userKey).isEmpty());
        List<ParentOrder> unpaid = unpaid(userKey);
        // The server marks the order as cross-border with a 1.
        assertEquals(1, unpaid.get(0).getIsCrossBorder());
        // The total matches the price shown at checkout.
        assertEquals(899, unpaid.get(0).getGrandTotal(), 0);
    }
}
