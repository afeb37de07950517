package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.request.UpdateDateOfBirthRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import retrofit2.Response;

import server.ShopServer;

/**
 * A customer asks merchant 201's pre-sales service (as the product page does); the merchant's
 * staff takes the next chat from the queue, sends one of its quick answers, flags the chat, opens the customer's info,
 * forwards the chat back to the queue with a product found by a typed search, takes it again, writes an internal comment
 * and closes it: the customer's chat shows no comment, and the agent's chat list shows the closed chat once its filter
 * asks for closed ones. The waiting counts follow the queue: a customer who writes while the agent is on Messages is
 * counted, and taken with Next customer; on the queue screen, one who writes is listed and counted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp") // a phone's window: the chat grows longer than it
public class AgentChatTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void staffTakesTheQueuedChat() throws Exception {
        Response<LoginResponse> bob = JobRun.signUp(server, "13900021611", "bob");
        String bobKey = JobRun.logIn(bob).getUserKey();
        // Bob saved his birth date in his profile settings (the screen sends it as "1990-4-12").
        UpdateDateOfBirthRequest born = new UpdateDateOfBirthRequest();
        born.setUserKey(bobKey);
        born.setDateOfBirth("1990-4-12");
        assertTrue(ServiceProvider.getInstance().getUserApi().updateDateOfBirth(born).execute().isSuccessful());
        Activity agent = Views.staffTakesPresalesChat(bobKey);

        RecyclerView answers = agent.findViewById(R.id.recyclerQuickMessages);
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 1);
        assertEquals(bobKey, ImSocketManager.getInstance().getConvs().get(0).customer().getUserKey());
        // A quick answer fills the input; the agent sends it to the customer's chat.
        String answer = "Thanks for your message, we will reply shortly.";
        agent.findViewById(R.id.imgQuickMessage).performClick();
        waitFor(() -> answers.findViewHolderForAdapterPosition(0) != null);
        answers.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(answer, ((EditText) agent.findViewById(R.id.chat_edit_text)).getText().toString());
        agent.findViewById(R.id.tvSend).performClick();
        String convKey = ImSocketManager.getInstance().getConvs().get(0).getConvKey();
        waitFor(() -> ImSocketManager.getInstance().getLastMsg(convKey) != null
                && answer.equals(ImSocketManager.getInstance().getLastMsg(convKey).getData()));
        // A chat longer than the window: the menu stays on screen, at the top.
        List<String> sent = new ArrayList<>(Collections.singletonList(answer));
        for (int i = 1; i <= 12; i++) {
            String line = "Size " + i + " is in stock";
            shadowOf(Looper.getMainLooper()).idle();
            ((EditText) agent.findViewById(R.id.chat_edit_text)).setText(line);
            agent.findViewById(R.id.tvSend).performClick();
            waitFor(() -> line.equals(ImSocketManager.getInstance().getLastMsg(convKey).getData()));
            sent.add(line);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((RecyclerView) agent.findViewById(R.id.chat_list_view)).canScrollVertically(-1));
        View menuButton = agent.findViewById(R.id.imgMenuMore);
        Rect shown = new Rect();
        assertTrue(menuButton.isShown() && menuButton.getGlobalVisibleRect(shown));
        View window = agent.getWindow().getDecorView();
        assertTrue(shown.toString(), new Rect(0, 0, window.getWidth(), window.getHeight()).contains(shown));
        // Flagged for follow-up from the menu: the chat shows its flagged banner.
        menuButton.performClick();
        ListView flag = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        flag.performItemClick(flag.getChildAt(3), 3, 3);
        waitFor(() -> ImSocketManager.getInstance().getConv(convKey).isFollowUp()
                && agent.findViewById(R.id.tvClosed).getVisibility() == android.view.View.VISIBLE);

        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Activity info = JobRun.open(JobRun.nextStarted());
        waitFor(() -> Views.withText(info.getWindow().getDecorView(), "bob") != null);
        assertNotNull(Views.withText(info.findViewById(R.id.mm_toolbar), info.getString(R.string.LB_CUST_INFO)));
        // His age in whole years (the fields under the name come with the server's answer for the merchant).
        waitFor(() -> ((TextView) info.findViewById(R.id.tvAge)).length() > 0);
        String age = String.valueOf(Period.between(LocalDate.of(1990, 4, 12), LocalDate.now()).getYears());
        assertEquals(age, ((TextView) info.findViewById(R.id.tvAge)).getText().toString());
        info.finish();

        // Forward the chat back to the merchant's queue, with a comment for the next agent.
        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        again.performItemClick(again.getChildAt(2), 2, 2);
        Activity forward = JobRun.open(JobRun.nextStarted());
        // With a product of the shop's, picked by a typed search: a word that matches nothing says so; "linen" lists
        // only the shop's linen dress.
        assertEquals(NoSearchResultActivity.class.getName(), JobRun.searchProducts(forward, forward.findViewById(R.id.btnPickProduct), "qwzx").getComponent().getClassName());
        Activity picker = JobRun.open(JobRun.searchProducts(forward, forward.findViewById(R.id.btnPickProduct), "linen"));
        waitFor(() -> Views.withText(picker.getWindow().getDecorView(), "Hot Linen Summer Dress") != null);
        assertEquals("1 results", ((TextView) picker.findViewById(R.id.result_count)).getText().toString());
        assertEquals(null, Views.withText(picker.getWindow().getDecorView(), "Oxford Cotton Shirt"));
        Intent listed = picker.getIntent();
        Views.rowOf(Views.withText(picker.getWindow().getDecorView(), "Hot Linen Summer Dress")).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(forward).receiveResult(listed, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Linen Summer Dress", ((TextView) forward.findViewById(R.id.txtProductName)).getText().toString());
        ((EditText) forward.findViewById(R.id.txtComment)).setText("Asks about sizes");
        forward.findViewById(R.id.btnConfirm).performClick();
        waitFor(forward::isFinishing);
        Activity queueAgain = JobRun.open(Views.presalesQueue());
        String header = "City Outfitters" + StringUtils2.getLocalizedString("LB_CA_CS_SETTING");
        assertNotNull(header, Views.withText(queueAgain.getWindow().getDecorView(), header));
        RecyclerView waiting = queueAgain.findViewById(R.id.recycleView);
        waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getItemCount() == 1);
        // The count of waiting customers under its label; the waiting customer's name beside the avatar.
        assertEquals("1", ((TextView) queueAgain.findViewById(R.id.txtWaitingCount)).getText().toString());
        assertNotNull(Views.withText(queueAgain.getWindow().getDecorView(), queueAgain.getString(R.string.LB_CS_QUEUE_WAITING)));
        waitFor(() -> waiting.getChildCount() == 1);
        View waitingRow = waiting.getChildAt(0);
        assertTrue(waitingRow.findViewById(R.id.profileImageViewUser).getRight() <= waitingRow.findViewById(R.id.viewChatName).getLeft());

        // The agent takes it again, writes an internal comment from the attachment menu, and closes the chat with a
        // closing comment.
        queueAgain.findViewById(R.id.btnNewChat).performClick();
        AtomicReference<Intent> retaken = new AtomicReference<>();
        waitFor(() -> retaken.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        Activity again2 = JobRun.open(retaken.get());
        again2.findViewById(R.id.imgChatAttachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(again2.findViewById(R.id.linearAddComment).isShown());
        again2.findViewById(R.id.linearAddComment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) again2.findViewById(R.id.edComment)).setText("Regular, prefers blue");
        again2.findViewById(R.id.tvSendComment).performClick();
        RecyclerView agentRows = again2.findViewById(R.id.chat_list_view);
        waitFor(() -> Views.withText(agentRows, "Regular, prefers blue") != null);
        shadowOf(Looper.getMainLooper()).idle();
        again2.findViewById(R.id.imgMenuMore).performClick();
        ListView closeMenu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        closeMenu.performItemClick(closeMenu.getChildAt(4), 4, 4);
        AlertDialog closing = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) closing.findViewById(R.id.edtComment)).setText("Sent the size chart");
        closing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(again2::isFinishing);
        List<Msg> held = ((MsgListResponseMessage) listOf(convKey).getAssociatedData()).getMsgList();
        // The forwarded product goes as the linen dress's first SKU.
        sent.addAll(Arrays.asList("Asks about sizes", "1001", "Regular, prefers blue", "Sent the size chart"));
        assertEquals(sent, held.stream().map(Msg::getData).collect(Collectors.toList()));
        assertEquals(Conv.ConvStatus.Closed, ImSocketManager.getInstance().getConv(convKey).getStatus());

        // The customer's chat shows the answers, none of the agents' comments.
        JobRun.logIn(bob);
        waitFor(() -> ImSocketManager.getInstance().getConv(convKey) != null);
        Intent toShop = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        toShop.putExtra("ConversationObject", ImSocketManager.getInstance().getConv(convKey));
        RecyclerView bobsRows = JobRun.open(toShop).findViewById(R.id.chat_list_view);
        String lastAnswer = sent.get(12);
        waitFor(() -> Views.withText(bobsRows, lastAnswer) != null);
        // Once the server's list has come and been merged with what this device had stored.
        waitFor(() -> bobsRows.getAdapter().getItemCount() == 13);
        // Nor does the chat list's preview of it: its last message is the agent's last answer.
        assertEquals(lastAnswer, ImSocketManager.getInstance().getLastMsg(convKey).getData());

        // The agent's chat list hides closed chats until its filter asks for closed customer chats.
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi().login(new LoginRequest("citystaff", "staff-city", "")).execute());
        Activity home = JobRun.openUrl("https://m.store.example");
        home.findViewById(R.id.user_layout).performClick();
        RecyclerView drawer = (RecyclerView) ((ViewGroup) home.findViewById(R.id.layout_user_center)).getChildAt(0);
        String messagesRow = StringUtils2.getLocalizedString("LB_CA_USER_CENTER_MESSAGE");
        waitFor(() -> Views.withText(drawer, messagesRow) != null);
        Intent messagesIntent = Views.tap(Views.rowOf(Views.withText(drawer, messagesRow)));
        ActivityController<?> messagesRun = Robolectric.buildActivity(
                Class.forName(messagesIntent.getComponent().getClassName()).asSubclass(Activity.class), messagesIntent).setup();
        RecyclerView convs = messagesRun.get().findViewById(R.id.recycler_view);
        AtomicReference<View> filterButton = new AtomicReference<>();
        waitFor(() -> {
            for (int i = 0; i < convs.getChildCount(); i++) {
                View filter = convs.getChildAt(i).findViewById(R.id.linearFilter);
                filterButton.set(filter != null && filter.isShown() ? filter : filterButton.get());
            }
            return filterButton.get() != null;
        });
        assertEquals(null, Views.withText(convs, "bob"));
        Intent filterIntent = Views.tap(filterButton.get());
        messagesRun.pause();
        Activity filter = JobRun.open(filterIntent);
        // Each tap waits for the one before (the buttons drop a tap that comes while the last one is handled).
        filter.findViewById(R.id.viewCustomer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.viewClosed).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        filter.findViewById(R.id.btnConfirm).performClick();
        waitFor(filter::isFinishing);
        messagesRun.resume();
        waitFor(() -> Views.withText(convs, "bob") != null);
        TextView closedLabel = Views.rowOf(Views.withText(convs, "bob")).findViewById(R.id.tvClosed);
        assertEquals(filter.getString(R.string.LB_CLOSED), closedLabel.getText().toString());

        // A customer writes to the shop while the agent is on Messages: its queue row counts him, and Next customer
        // takes his chat; back on Messages, the count has dropped.
        waitFor(() -> "0".equals(waitingCount(convs)) && !Views.rowOf(waitingCountView(convs)).findViewById(R.id.btn_chat).isEnabled());
        String asked = customerAsks("13900021612", "cara");
        waitFor(() -> "1".equals(waitingCount(convs)));
        View next = Views.rowOf(waitingCountView(convs)).findViewById(R.id.btn_chat);
        assertTrue(next.isEnabled());
        next.performClick();
        Intent taken = JobRun.nextStarted(i -> i.getComponent() != null && i.getComponent().getClassName().endsWith("AgentChatActivity"));
        assertEquals(asked, ((Conv) taken.getSerializableExtra("ConversationObject")).getConvKey());
        messagesRun.pause();
        messagesRun.resume();
        waitFor(() -> "0".equals(waitingCount(convs)));

        // On the queue screen, a customer who writes joins its list of waiting customers as well as its count.
        Activity queue = JobRun.open(Views.presalesQueue());
        customerAsks("13900021613", "dan");
        waitFor(() -> Views.withText(queue.findViewById(R.id.recycleView), "dan") != null);
        assertEquals("1", ((TextView) queue.findViewById(R.id.txtWaitingCount)).getText().toString());

        takingTheLastCustomerEmptiesTheQueueScreen(queue);
    }

    /** Next customer takes the one waiting: the queue screen shows again that no customer waits. */
    private static void takingTheLastCustomerEmptiesTheQueueScreen(Activity queue) throws Exception {
        queue.findViewById(R.id.btnNewChat).performClick();
        waitFor(() -> "0".equals(((TextView) queue.findViewById(R.id.txtWaitingCount)).getText().toString())
                && queue.findViewById(R.id.viewNoMessage).isShown() && !queue.findViewById(R.id.recycleView).isShown());
    }

    /** A customer asks merchant 201's pre-sales service from their phone and writes: the chat's key. */
    private static String customerAsks(String phone, String name) throws Exception {
        Response<LoginResponse> customer = JobRun.signUp(server, phone, name);
        AtomicReference<String> asked = new AtomicReference<>();
        okhttp3.WebSocket customersPhone = new OkHttpClient().newWebSocket(new Request.Builder().url(server.url() + "/im").build(), new WebSocketListener() {
            @Override
            public void onMessage(okhttp3.WebSocket socket, String text) {
                JsonObject ack = new JsonParser().parse(text).getAsJsonObject();
                if ("ask".equals(ack.has("CorrelationKey") ? ack.get("CorrelationKey").getAsString() : null) && asked.get() == null) {
                    asked.set(ack.get("Data").getAsString());
                    socket.send("{\"Type\":\"Msg\",\"ConvKey\":\"" + asked.get() + "\",\"DataType\":\"Text\",\"Data\":\"Is it in blue?\"}");
                }
            }
        });
        customersPhone.send("{\"Type\":\"Announce\",\"Token\":\"" + customer.body().getToken() + "\"}");
        customersPhone.send("{\"Type\":\"ConvStart\",\"CorrelationKey\":\"ask\",\"ConvType_2\":\"Customer\",\"Queue\":\"Presales\",\"MerchantId\":201}");
        waitFor(() -> asked.get() != null);
        return asked.get();
    }

    /** The merchant queue row's count of waiting customers on the chat list, or null. */
    private static TextView waitingCountView(RecyclerView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView count = list.getChildAt(i).findViewById(R.id.txt_waitingCount);
            if (count != null && count.isShown()) {
                return count;
            }
        }
        return null;
    }

    private static String waitingCount(RecyclerView list) {
        return waitingCountView(list) == null ? null : waitingCountView(list).getText().toString();
    }

    private static AckMessage<?> listOf(String convKey) throws InterruptedException {
        AtomicReference<AckMessage<?>> answer = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(convKey), answer::set);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }
}
