package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.row;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.order.OrderReviewActivity;
import com.mm.main.app.fragment.OrderDetailsFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.ParentOrder;
import com.mm.main.app.schema.SimpleCartItem;
import com.mm.main.app.schema.request.AddressSaveRequest;
import com.mm.main.app.schema.request.OrderConfirmRequest;
import com.mm.main.app.schema.request.OrderCreateRequest;
import com.mm.main.app.shop.ShopScreens;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import server.ShopServer;

/** A user's order, paid on delivery and shipped by the merchant: its detail, and receipt confirmed, from My orders. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Orders the shirt in size M, pays on delivery (the shop part's job) and returns the order; the merchant ships it. */
    public static Order shippedOrder(ShopServer server, String userKey) throws Exception {
        Order order = confirmedOrder(userKey, 1);
        server.ship(order.getOrderKey(), "SF Express", "SF1000001");
        return order;
    }

    /** Orders the shirt in size M (this many), pays on delivery and returns the order, not shipped yet. */
    private static Order confirmedOrder(String userKey, int quantity) throws Exception {
        String addressKey = ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey, "Una Park",
                "47", "1001", "10011", "+86", "13900027001", true, "1 Harbour Road", "510000")).execute().body().getUserAddressKey();
        ParentOrder parent = ServiceProvider.getInstance().getOrderService().createOrder(new OrderCreateRequest(userKey, addressKey,
                Collections.singletonList(new SimpleCartItem(201, "NW-SHIRT-02", 1011, quantity, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList())).execute().body();
        assertTrue(ServiceProvider.getInstance().getOrderService()
                .confirmParentOrder(new OrderConfirmRequest(userKey, parent.getParentOrderKey())).execute().isSuccessful());
        return ServiceProvider.getInstance().getOrderService().viewParentOrder(parent.getParentOrderKey(), userKey)
                .execute().body().getOrders().get(0);
    }

    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    private static int shipmentStatus(String userKey, String orderKey) throws Exception {
        return ServiceProvider.getInstance().getOrderService().viewOrder(userKey, orderKey).execute().body()
                .getOrderShipments().get(0).getOrderShipmentStatusId();
    }

    /**
     * An unpaid order's detail, opened from My orders before any screen has loaded the merchants (the
     * home screen does): it shows, with the order's address.
     */
    private static void unpaidOrderDetailShowsBeforeMerchantsLoad() throws Exception {
        String userKey = JobRun.signUpAndLogIn(server, "13900027002", "uma").getUserKey();
        String addressKey = ServiceProvider.getInstance().getAddressService().saveAddress(new AddressSaveRequest(userKey, "Uma Park",
                "47", "1001", "10011", "+86", "13900027002", true, "2 Harbour Road", "510000")).execute().body().getUserAddressKey();
        ServiceProvider.getInstance().getOrderService().createOrder(new OrderCreateRequest(userKey, addressKey,
                Collections.singletonList(new SimpleCartItem(201, "NW-SHIRT-02", 1011, 1, null)),
                Collections.<OrderCreateRequest.OrderDesc>emptyList())).execute(); // not paid

        Activity orders = JobRun.openUrl("https://m.store.example/#/order/list");
        View root = orders.getWindow().getDecorView();
        String unpaid = orders.getString(R.string.LB_CA_UNPAID_ORDER_PENDING_PAYMENT);
        waitFor(() -> withText(root, unpaid) != null);
        withText(root, unpaid).performClick();
        waitFor(() -> root.findViewById(R.id.btnPay) != null && root.findViewById(R.id.btnPay).isShown());
        View row = root.findViewById(R.id.btnPay);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitFor(() -> root.findViewById(R.id.txvCountry) != null && root.findViewById(R.id.txvCountry).isShown());
        assertTrue(((TextView) root.findViewById(R.id.txvCountry)).getText().toString().contains("2 Harbour Road"));
        orders.finish();
    }

    /**
     * "To be received", empty while the order waits for the merchant, lists the order once it is shipped:
     * the list kept open, the tab left for "To be shipped" and come back to.
     */
    private static void toBeReceivedListsTheOrderOnceShipped() throws Exception {
        String userKey = JobRun.signUpAndLogIn(server, "13900027003", "ursa").getUserKey();
        Order order = confirmedOrder(userKey, 1);

        Activity orders = JobRun.openUrl("https://m.store.example/#/order/list");
        View root = orders.getWindow().getDecorView();
        String none = orders.getString(R.string.LB_CA_OMS_NO_ORDER);
        waitFor(() -> withText(root, "To be received") != null);
        withText(root, "To be received").performClick();
        waitFor(() -> texts(root).contains(none));
        withText(root, "To be shipped").performClick();
        waitFor(() -> texts(root).contains("Oxford Cotton Shirt"));
        server.ship(order.getOrderKey(), "SF Express", "SF1000003");
        withText(root, "To be received").performClick();
        waitFor(() -> root.findViewById(R.id.btnConfirmShipment) != null && root.findViewById(R.id.btnConfirmShipment).isShown());
        assertFalse(texts(root).contains(none));
        orders.finish();
    }

    /**
     * Two shirts in one shipment, shared with customer service from the order's detail: the chat's order card
     * totals both shirts, 2 × 159.
     */
    private static void sharedShipmentTotalsItsQuantity() throws Exception {
        String userKey = JobRun.signUpAndLogIn(server, "13900027004", "uri").getUserKey();
        server.ship(confirmedOrder(userKey, 2).getOrderKey(), "SF Express", "SF1000005");

        Activity orders = JobRun.openUrl("https://m.store.example/#/order/list");
        View root = orders.getWindow().getDecorView();
        waitFor(() -> withText(root, "To be received") != null);
        withText(root, "To be received").performClick();
        waitFor(() -> root.findViewById(R.id.llMainContainer) != null && root.findViewById(R.id.llMainContainer).isShown());
        root.findViewById(R.id.llMainContainer).performClick();
        waitFor(() -> ((FragmentActivity) orders).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OrderDetailsFragment);
        RecyclerView detail = orders.findViewById(R.id.omsRecyclerView);
        waitFor(() -> detail.getAdapter() != null && find(ShopScreens.laidOut(detail), View.class, view -> view.getId() == R.id.btnContact) != null);
        find(detail, View.class, view -> view.getId() == R.id.btnContact).performClick();
        Activity chat = JobRun.open(nextStarted(next -> next.getComponent() != null && UserChatActivity.class.getName().equals(next.getComponent().getClassName())));
        RecyclerView messages = chat.findViewById(R.id.chat_list_view);
        // The card as the chat builds it from the server's order (the one the screen sends first has no items).
        String both = StringUtils2.getLocalizedString("LB_CA_OMS_TOTAL_PRODUCT").replace("{0}", "2");
        waitFor(() -> texts(ShopScreens.laidOut(messages)).contains(both));
        assertTrue(texts(messages).toString(), texts(messages).contains("¥318"));
        chat.finish();
        orders.finish();
    }

    // One test: the router keeps the application of the first test that used it.
    @Test
    public void showsTheOrderAndConfirmsReceiptFromMyOrders() throws Exception {
        unpaidOrderDetailShowsBeforeMerchantsLoad();
        toBeReceivedListsTheOrderOnceShipped();
        sharedShipmentTotalsItsQuantity();
        String userKey = JobRun.signUpAndLogIn(server, "13900027001", "una").getUserKey();
        Order order = shippedOrder(server, userKey);

        // My orders, from the drawer, lists the order; gone back from and opened again, it lists it again.
        Activity home = JobRun.openUrl("https://m.store.example");
        String myOrders = StringUtils2.getLocalizedString("LB_CA_USER_CENTER_MY_ORDER");
        RecyclerView drawer = Screens.drawerWith(home, myOrders);
        row(drawer, myOrders).performClick();
        Activity first = JobRun.open(nextStarted());
        waitFor(() -> texts(first.getWindow().getDecorView()).contains("Oxford Cotton Shirt"));
        first.finish();
        row(drawer, myOrders).performClick();
        Activity orders = JobRun.open(nextStarted());
        View root = orders.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("Oxford Cotton Shirt"));
        // The order's card reads its total, shipping included: 159 and 10.
        assertTrue(texts(root).contains("¥169"));

        // The order's tab "to be received" offers to confirm receipt.
        withText(root, "To be received").performClick();
        waitFor(() -> {
            View confirm = root.findViewById(R.id.btnConfirmShipment);
            return confirm != null && confirm.isShown();
        });
        assertEquals(2, shipmentStatus(userKey, order.getOrderKey()));
        root.findViewById(R.id.btnConfirmShipment).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Intent[] review = {null};
        waitFor(() -> {
            Intent next = review[0] == null ? nextStarted() : review[0];
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(OrderReviewActivity.class.getName())) {
                review[0] = next;
            }
            return review[0] != null;
        });
        assertEquals(5, shipmentStatus(userKey, order.getOrderKey()));

        // A tap on the order in the "all" tab shows its detail.
        withText(root, "All").performClick();
        waitFor(() -> root.findViewById(R.id.llMainContainer) != null && root.findViewById(R.id.llMainContainer).isShown());
        root.findViewById(R.id.llMainContainer).performClick();
        waitFor(() -> ((FragmentActivity) orders).getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OrderDetailsFragment);
        RecyclerView detail = orders.findViewById(R.id.omsRecyclerView);
        waitFor(() -> detail.getAdapter() != null && detail.getAdapter().getItemCount() > 0);
        List<String> shown = new ArrayList<>();
        int arrows = 0;
        for (int row = 0; row < detail.getAdapter().getItemCount(); row++) {
            detail.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            shown.addAll(texts(detail));
            // A shipment block shows no bare "Total" row: the order's total is in the cost block.
            assertNull(find(detail, View.class, view -> view.getId() == R.id.llTotalCost));
            // No empty phone row under the address; the arrow by Track shows.
            assertNull(find(detail, View.class, view -> view.getId() == R.id.txvPhone && view.isShown()));
            ImageView arrow = find(detail, ImageView.class, view -> view.getId() == R.id.imgShipmentArrow && view.isShown());
            if (arrow != null) {
                assertTrue(arrow.getDrawable() != null);
                arrows++;
            }
        }
        assertTrue(shown.contains("Oxford Cotton Shirt"));
        assertTrue(String.join("\n", shown).contains("1 Harbour Road"));
        assertTrue(arrows > 0);
        // The timeline's steps and the costs are named.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Payment successful", "To be shipped", "Shipped", "Received",
                "Shipping fee", "Total")));
    }
}
