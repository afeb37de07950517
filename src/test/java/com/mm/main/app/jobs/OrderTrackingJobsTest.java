package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.row;
import static com.mm.main.app.jobs.Screens.shown;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.order.OMSDetailPageActivity;
import com.mm.main.app.activity.storefront.order.OMSReturnHistoryActivity;
import com.mm.main.app.activity.storefront.order.OMSShipmentStatusViewActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.receiver.storefront.PushReceiver;
import com.mm.main.app.schema.Order;
import com.mm.main.app.schema.request.OrderReturnRequest;
import com.mm.main.app.shop.ShopScreens;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.ShopServer;

/** A shipped order's courier, receiver and events from My orders; its requested return in the return history, withdrawn there, and its order from the return's push; a disputed return's history, its dispute withdrawn there. */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingJobsTest {

    private static ShopServer server;
    private static String userKey;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static Order onServer(Order order) throws Exception {
        return ServiceProvider.getInstance().getOrderService().viewOrder(userKey, order.getOrderKey()).execute().body();
    }

    /** Opens My orders on the tab named by the string. */
    private static Activity ordersOnTab(int tab) throws Exception {
        Activity orders = JobRun.openUrl("https://m.store.example/#/order/list");
        String title = orders.getString(tab);
        View root = orders.getWindow().getDecorView();
        waitFor(() -> texts(root).contains(title));
        find(root, TextView.class, view -> view.getText().toString().equals(title)).performClick();
        return orders;
    }

    // One test: the router keeps the application of the first test that used it.
    @Test
    public void shipmentIsTrackedAndReturnWithdrawn() throws Exception {
        userKey = JobRun.signUpAndLogIn(server, "13900032001", "tao").getUserKey();
        Order shirt = OrderJobsTest.shippedOrder(server, userKey);

        // The courier's events come from the tracking address (mm.kuaidi100.url).
        shown(ordersOnTab(R.string.LB_CA_OMS_TAB_TO_BE_RCVD), R.id.btnViewShipment).performClick();
        Activity tracking = JobRun.open(nextStarted());
        assertEquals(OMSShipmentStatusViewActivity.class, tracking.getClass());
        assertEquals("Shipment tracking", ((TextView) tracking.findViewById(R.id.shipment_header_tv)).getText().toString());
        RecyclerView events = tracking.findViewById(R.id.shipmentRv);
        waitFor(() -> events.getAdapter().getItemCount() == 3);
        row(events, "Picked up by SF Express from City Outfitters");
        // The courier's hotline, and the receiver's phone with its code.
        List<String> shown = texts(events);
        assertTrue(shown.toString(), shown.contains(StringUtils2.getLocalizedString("LB_OMS_CS_HOTLINE") + " +86-95338"));
        assertTrue(shown.toString(), shown.contains("Una Park        +86 13900027001"));
        // Event times as the courier service writes them.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d")));

        OrderReturnRequest request = new OrderReturnRequest();
        request.setOrderKey(shirt.getOrderKey());
        request.setUserKey(userKey);
        request.setOrderReturnReasonId(1);
        request.setDescription("Too small");
        String returnKey = ServiceProvider.getInstance().getReturnService().createReturn(request).execute().body().getEntityId();

        // A push about the return opens its order's detail, through the home screen.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .putExtra("cn.jpush.android.EXTRA", "{\"DataType\":\"r\",\"Data\":\"" + returnKey + "\"}");
        new PushReceiver().onReceive(RuntimeEnvironment.getApplication(), push);
        JobRun.open(nextStarted());
        View orderDetail = JobRun.open(nextStarted(next -> next.getComponent() != null && OMSDetailPageActivity.class.getName().equals(next.getComponent().getClassName()))).getWindow().getDecorView();
        waitFor(() -> texts(orderDetail).contains("¥169")); // the order's total: 159 and 10 shipping
        // Its bar reads the screen's title (it was an empty bar).
        assertTrue(texts(orderDetail.findViewById(R.id.toolbar)).contains(orderDetail.getContext().getString(R.string.LB_CA_OMS_INFO)));
        // Beside Track, the shipment's state as the courier gives it.
        RecyclerView detailRows = orderDetail.findViewById(R.id.omsRecyclerView);
        waitFor(() -> texts(ShopScreens.laidOut(detailRows)).contains(StringUtils2.getLocalizedString("LB_SHIPMENT_DESC_SHIPPING")));

        // The return is listed under refunds; its history withdraws it, and the server holds it withdrawn.
        shown(ordersOnTab(R.string.LB_CA_OMS_TAB_REFUND), R.id.llMainContainer).performClick();
        Activity history = JobRun.open(nextStarted());
        assertEquals(OMSReturnHistoryActivity.class, history.getClass());
        RecyclerView steps = history.findViewById(R.id.rvHistory);
        waitFor(() -> String.join("\n", texts(steps)).contains("Return reason: Wrong size"));
        history.findViewById(R.id.btnReturnCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(history::isFinishing);
        // Withdrawn: the return is cancelled and the shirt is no longer held for it.
        assertEquals(1, (int) onServer(shirt).getOrderReturns().get(0).getOrderReturnStatusId());
        assertEquals(0, (int) onServer(shirt).getOrderItems().get(0).getQtyReturnRequested());

        // Another order's return, declined by the merchant and disputed: its history shows the dispute's reason.
        Order second = OrderJobsTest.shippedOrder(server, userKey);
        request.setOrderKey(second.getOrderKey());
        request.setOrderReturnKey(ServiceProvider.getInstance().getReturnService().createReturn(request).execute().body().getEntityId());
        server.answerReturn(request.getOrderReturnKey(), 4, "Worn");
        request.setOrderDisputeReasonId(1);
        assertTrue(ServiceProvider.getInstance().getReturnService().requestDispute(request).execute().isSuccessful());
        shown(ordersOnTab(R.string.LB_CA_OMS_TAB_REFUND), R.id.llMainContainer).performClick();
        Activity disputedHistory = JobRun.open(nextStarted());
        RecyclerView disputed = disputedHistory.findViewById(R.id.rvHistory);
        waitFor(() -> {
            disputed.scrollToPosition(disputed.getAdapter().getItemCount() - 1);
            return String.join("\n", texts(disputed)).contains("Dispute reason: Return was refused wrongly");
        });
        // The open dispute is withdrawn there too, and the server holds it withdrawn.
        shown(disputedHistory, R.id.btnReturnCancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(disputedHistory::isFinishing);
        assertEquals(1, (int) onServer(second).getOrderReturns().get(0).getOrderReturnStatusId());
    }
}
