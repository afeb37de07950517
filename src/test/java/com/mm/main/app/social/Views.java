package com.mm.main.app.social;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.PresalesQueueActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.MerchantRepository;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.IM.SystemMessages.Request.ConvStartToCSMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.QueueStatistics;
import com.mm.main.app.schema.UserRole;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import org.robolectric.RuntimeEnvironment;
import server.ShopServer;
import static com.mm.main.app.JobRun.waitFor;

/** Finds what a user reads on a screen. */
final class Views {

    private Views() {
    }

    /** Taps the view and returns the intent of the screen that the tap starts, or null. */
    static Intent tap(View view) {
        while (JobRun.nextStarted() != null) {
            // screens started before the tap
        }
        view.performClick();
        return JobRun.nextStarted();
    }

    /** The list row (the RecyclerView's child) that holds the view. */
    static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The first visible TextView under root whose text is the given text, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && root.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens home, its drawer from the user icon, and the drawer's Messages row: the chat list. */
    static Activity openChatList() throws Exception {
        Activity home = JobRun.openUrl("https://m.store.example");
        home.findViewById(R.id.user_layout).performClick();
        RecyclerView drawer = (RecyclerView) ((ViewGroup) home.findViewById(R.id.layout_user_center)).getChildAt(0);
        String messagesRow = StringUtils2.getLocalizedString("LB_CA_USER_CENTER_MESSAGE");
        waitFor(() -> withText(drawer, messagesRow) != null);
        return JobRun.open(tap(rowOf(withText(drawer, messagesRow))));
    }

    /** A friend, signed in on another device, opens a chat with the user and writes nothing (its own chat socket). */
    static void friendOpensChat(ShopServer server, String friendToken, String userKey) {
        okhttp3.WebSocket friend = new OkHttpClient().newWebSocket(new Request.Builder().url(server.url() + "/im").build(),
                new WebSocketListener() { });
        friend.send("{\"Type\":\"Announce\",\"Token\":\"" + friendToken + "\"}");
        friend.send("{\"Type\":\"ConvStart\",\"ConvType_2\":\"Private\",\"UserList\":[{\"UserKey\":\"" + userKey + "\"}]}");
    }

    /** The intent of merchant 201's pre-sales queue screen (once the merchants have loaded: a reload empties them first). */
    static Intent presalesQueue() throws InterruptedException {
        waitFor(() -> MerchantRepository.getInstance().findMerchant(201) != null);
        Intent queueIntent = new Intent(RuntimeEnvironment.getApplication(), PresalesQueueActivity.class);
        queueIntent.putExtra("MERCHANT_DATA_KEY", MerchantRepository.getInstance().findMerchant(201));
        return queueIntent;
    }

    /**
     * The customer asks merchant 201's pre-sales service; its staff (citystaff) logs in, takes the chat
     * from the queue screen, and the agent's chat screen opens: it is returned.
     */
    static Activity staffTakesPresalesChat(String customerKey) throws Exception {
        AtomicReference<AckMessage<?>> asked = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(new ConvStartToCSMessage(
                Collections.singletonList(new UserRole(customerKey, null)), QueueStatistics.QueueType.Presales, null, 201), asked::set);
        waitFor(() -> asked.get() != null);
        LoginRequest staff = new LoginRequest();
        staff.setUsername("citystaff");
        staff.setPassword("staff-city");
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi().login(staff).execute());
        Activity queue = JobRun.open(presalesQueue());
        waitFor(() -> ImSocketManager.getInstance().getState() == com.neovisionaries.ws.client.WebSocketState.OPEN);
        queue.findViewById(R.id.btnNewChat).performClick();
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> started.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        return JobRun.open(started.get());
    }
}
