package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.mm.main.app.JobRun;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.activity.storefront.order.OMSDetailPageActivity;
import com.mm.main.app.jobs.OrderJobsTest;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.Order;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.ShopServer;

/**
 * A customer taps customer service on merchant 201's store page, and writes in the chat that opens; then, from an
 * order's page, asks about the order, whose card the chat shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerServiceChatTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void askTheMerchantFromItsStore() throws Exception {
        String bobKey = JobRun.signUpAndLogIn(server, "13900021811", "bob").getUserKey();
        Activity page = JobRun.openUrl("https://m.store.example/#/merchant/201");
        waitFor(() -> page.findViewById(R.id.lnCS) != null);
        page.findViewById(R.id.lnCS).performClick();
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> started.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        Activity chat = JobRun.open(started.get());
        waitFor(() -> Views.withText(chat.getWindow().getDecorView(), "City Outfitters") != null);
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("Do you ship to Macau?");
        chat.findViewById(R.id.tvSend).performClick();
        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> Views.withText(list, "Do you ship to Macau?") != null);
        Conv conv = ImSocketManager.getInstance().getConvs().get(0);
        assertEquals(201, (int) conv.getMerchantId());
        waitFor(() -> ImSocketManager.getInstance().getLastMsg(conv.getConvKey()) != null
                && "Do you ship to Macau?".equals(ImSocketManager.getInstance().getLastMsg(conv.getConvKey()).getData()));

        // From an order's page (as the payment's success opens it), customer service about the order: the chat with
        // the merchant sends the order's card.
        Order order = OrderJobsTest.shippedOrder(server, bobKey);
        Activity detail = JobRun.open(new Intent(chat, OMSDetailPageActivity.class).putExtra("ORDER_KEY", order.getOrderKey()));
        // The button shows before the order has loaded, when a tap does nothing: the order's total first.
        waitFor(() -> detail.findViewById(R.id.btnCustomerSupport).isShown()
                && Views.withText(detail.getWindow().getDecorView(), "¥169") != null);
        detail.findViewById(R.id.btnCustomerSupport).performClick();
        AtomicReference<Intent> asked = new AtomicReference<>();
        waitFor(() -> asked.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        Activity orderChat = JobRun.open(asked.get());
        String orderConv = ((Conv) asked.get().getSerializableExtra("ConversationObject")).getConvKey();
        // The same chat as before, whose last message was the question until the card comes.
        waitFor(() -> ImSocketManager.getInstance().getLastMsg(orderConv) != null
                && ImSocketManager.getInstance().getLastMsg(orderConv).getDataType() == ImSocketManager.MsgDataType.Order);
        RecyclerView orderRows = orderChat.findViewById(R.id.chat_list_view);
        // The card in the chat: the order's number and its total (159 and 10 shipping).
        waitFor(() -> Views.withText(orderRows, order.getOrderKey()) != null && Views.withText(orderRows, "¥169") != null
                && Views.withText(orderRows, "Oxford Cotton Shirt") != null);
        // Its item: the photo beside the name.
        View item = Views.rowOf(Views.withText(orderRows, "Oxford Cotton Shirt"));
        assertTrue(item.findViewById(R.id.ivProduct).getRight() <= ((View) item.findViewById(R.id.tvProductName).getParent()).getLeft());

        fullSwipeOfTheShopsChatAsksToDeleteIt();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** On his chat list, a full swipe of the shop's chat runs its menu's Delete: the app asks whether to delete it. */
    private static void fullSwipeOfTheShopsChatAsksToDeleteIt() throws Exception {
        Activity messages = Views.openChatList();
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        // Once the list has his role in the chat, which sets the row's menu.
        waitFor(() -> ImSocketManager.getInstance().getConvs().stream().allMatch(c -> c.getMyUserRole() != null));
        AtomicReference<SwipeLayout> row = new AtomicReference<>();
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                SwipeLayout swipe = list.getChildAt(i).findViewById(R.id.swipeLayout);
                row.set(swipe != null && swipe.isShown() ? swipe : row.get());
            }
            return row.get() != null;
        });
        SwipeLayout swipe = row.get();
        float y = swipe.getHeight() / 2f;
        touch(swipe, MotionEvent.ACTION_DOWN, swipe.getWidth() - 5, y);
        touch(swipe, MotionEvent.ACTION_MOVE, swipe.getWidth() / 2f, y);
        touch(swipe, MotionEvent.ACTION_MOVE, 5, y);
        touch(swipe, MotionEvent.ACTION_UP, 5, y);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                StringUtils2.getLocalizedString("LB_CS_CHAT_GROUP_DELETE")) != null);
        ShadowDialog.getLatestDialog().dismiss();
    }
}
