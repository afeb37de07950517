/*
 * Checks that choosing a different saved address at checkout changes where the order ships. Two
 * addresses are saved over the API for a new user, only the Home one flagged true, and the confirm
 * page first shows Home. A tap on the address row opens the address list; a tap on the Office row
 * finishes it, and its result, handed back, switches the receiver on the confirm page. The placed
 * order is read back from the server for its recipient. The test also checks that IS_FIRST_RUN,
 * set false before checkout, is still false afterwards.
 */
package com.mm.main.app.shop;

import static com.mm.main.app.shop.ShopScreens.buyNow;
import static com.mm.main.app.shop.ShopScreens.laidOut;
import static com.mm.main.app.shop.ShopScreens.openStarted;
import static com.mm.main.app.shop.ShopScreens.press;
import static com.mm.main.app.shop.ShopScreens.receiver;
import static com.mm.main.app.shop.ShopScreens.returnTo;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.checkout.AddressSelectionActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.utils.SharePrefs;
import com.mm.storefront.app.R;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.ShopServer;

/** At checkout the buyer picks another of the saved addresses; the order is shipped there. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's width, as the other shop tests
public class PickAddressTest {

    /**
     * Set once in startServer before the test runs, and used to sign the user up.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void anotherSavedAddressIsPicked() throws Exception {
        JobRun.signUpAndLogIn(server, "13900002007", "kim");
        String userKey = UserSession.getInstance().getUserKey();
        // The boolean is true only for the Home address, which the confirm page then shows first.
        for (String name : new String[] {"Kim Home", "Kim Office"}) {
            ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey,
                    name, "47", "1001", "10011", "+86", "13900002007", name.endsWith("Home"), "7 Bay Road", "")).execute();
        }
        // Marks the app as started before; the last assertion checks that checking out leaves this
        // preference as it was.
        SharePrefs.INSTANCE.put(InstrumentationRegistry.getInstrumentation().getTargetContext(), "IS_FIRST_RUN", false); // the app has started before
        Activity confirm = buyNow("1011", "¥169"); // 159 and 10 shipping
        RecyclerView rows = confirm.findViewById(R.id.checkout_list);
        // The address row is tapped only once it has been bound with the first address.
        JobRun.waitFor(() -> receiver(rows).contains("Kim Home"));

        // Row 0 of the laid-out list is the address row.
        laidOut(rows).getChildAt(0).findViewById(R.id.viewParent).performClick();
        Activity pick = openStarted(confirm, AddressSelectionActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(confirm); // the list covers the order
        RecyclerView addresses = pick.findViewById(R.id.recyclerAddress);
        // The list fills from the server; both addresses must be in the adapter before its rows
        // are searched.
        JobRun.waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() >= 2);
        // Laying the list out makes findViewHolderForAdapterPosition return a holder for each row
        // instead of null.
        laidOut(addresses);
        // Scans every row rather than relying on an order, and clicks only the row whose text
        // contains the Office address's name.
        for (int i = 0; i < addresses.getAdapter().getItemCount(); i++) {
            View row = addresses.findViewHolderForAdapterPosition(i).itemView;
            if (ShopScreens.all(row).stream().anyMatch(view -> view instanceof TextView && ((TextView) view).getText().toString().contains("Kim Office"))) {
                row.findViewById(R.id.parentView).performClick();
            }
        }
        // A pick finishes the list screen; returnTo then hands its result to the confirm page and
        // resumes it.
        JobRun.waitFor(pick::isFinishing);
        returnTo(confirm, pick);
        // The receiver changes only after the confirm page has taken in the picked address.
        JobRun.waitFor(() -> receiver(rows).contains("Kim Office"));

        press(confirm.findViewById(R.id.btn_submit_order));
        JobRun.waitFor(() -> !CrossBorderIdTest.unpaid(userKey).isEmpty());
        Order placed = ServiceProvider.getInstance().getOrderService().viewParentOrder(CrossBorderIdTest.unpaid(userKey).get(0).getParentOrderKey(), userKey)
                .execute().body().getOrders().get(0);
        // The server's order, not only the screen, names the picked recipient.
        assertEquals("Kim Office", placed.getRecipientName());
        // Checking out with no CPS cookie drops that cookie alone: the start still knows the intro was seen.
        assertEquals(false, SharePrefs.INSTANCE.get(confirm, "IS_FIRST_RUN", true));
    }
}
