package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.ConvStarter;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.library.swipemenu.SwipeLayout;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocketListener;
import retrofit2.Response;
import server.ShopServer;

/**
 * A friend has written to the user; the user opens the drawer from home, taps Messages and reads
 * the conversation list (the friend's name, the message, one unread); another friend opens a chat
 * with her and writes nothing yet; she opens the first chat, then hides it until bob writes again.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerAndChatListTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void drawerMessagesShowTheConversation() throws Exception {
        Response<LoginResponse> amy = JobRun.signUp(server, "13900021011", "amy");
        Response<LoginResponse> cat = JobRun.signUp(server, "13900021033", "cat");
        LoginResponse bob = JobRun.signUpAndLogIn(server, "13900021022", "bob");
        AtomicReference<Conv> started = new AtomicReference<>();
        new ConvStarter(started::set).startConv(amy.body().getUserKey());
        waitFor(() -> started.get() != null);
        Intent toAmy = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        toAmy.putExtra("ConversationObject", started.get());
        ActivityController<UserChatActivity> bobsChatRun = Robolectric.buildActivity(UserChatActivity.class, toAmy).setup();
        Activity bobsChat = bobsChatRun.get();
        waitFor(() -> true);
        ((EditText) bobsChat.findViewById(R.id.chat_edit_text)).setText("Dinner at eight?");
        bobsChat.findViewById(R.id.tvSend).performClick();
        RecyclerView sent = bobsChat.findViewById(R.id.chat_list_view);
        waitFor(() -> sent.getAdapter() != null && sent.getAdapter().getItemCount() == 1);
        waitFor(() -> ImSocketManager.getInstance().getLastMsg(started.get().getConvKey()) != null);
        bobsChatRun.pause().stop().destroy();

        JobRun.logIn(amy);
        Activity messages = Views.openChatList();
        RecyclerView list = messages.findViewById(R.id.recycler_view);
        assertNotNull(Views.withText(messages.getWindow().getDecorView(), StringUtils2.getLocalizedString("LB_CA_USER_CENTER_MESSAGE")));
        waitFor(() -> Views.withText(list, "bob") != null);
        View row = Views.rowOf(Views.withText(list, "Dinner at eight?"));
        TextView badge = row.findViewById(R.id.badgeNumber);
        assertEquals("1", badge.getText().toString());
        // A friend opens a chat with amy and writes nothing yet: her list takes it in and stays as it was.
        Views.friendOpensChat(server, cat.body().getToken(), amy.body().getUserKey());
        waitFor(() -> ImSocketManager.getInstance().getConvs().size() == 2);
        // Once it has the chats' members: until then a chat it holds passes the list's filter and shows a blank row.
        waitFor(() -> ImSocketManager.getInstance().getConvs().stream().allMatch(c -> c.getMyUserRole() != null)
                && list.getAdapter().getItemCount() == 2 && Views.withText(list, "Dinner at eight?") != null && Views.withText(list, "cat") == null);

        Activity chat = JobRun.open(Views.tap(Views.rowOf(Views.withText(list, "Dinner at eight?")).findViewById(R.id.content)));
        RecyclerView thread = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> Views.withText(thread, "Dinner at eight?") != null);
        waitFor(() -> ImSocketManager.getInstance().getUnreadCount() == 0);
        chat.finish();
        waitFor(() -> Views.rowOf(Views.withText(list, "Dinner at eight?")).findViewById(R.id.badgeNumber).getVisibility() == View.GONE);
        // She hides the chat: swipes its row left by touch and taps Delete where it shows. It stays out of the list as
        // the server confirms, until bob writes again.
        // Again once it has the members of the chat that the server sent anew as she read it (the blank row moves the rows).
        waitFor(() -> ImSocketManager.getInstance().getConvs().stream().allMatch(c -> c.getMyUserRole() != null)
                && list.getAdapter().getItemCount() == 2);
        SwipeLayout swipe = Views.rowOf(Views.withText(list, "Dinner at eight?")).findViewById(R.id.swipeLayout);
        View delete = swipe.findViewById(R.id.linearDelete);
        float y = swipe.getHeight() / 2f;
        touch(swipe, MotionEvent.ACTION_DOWN, swipe.getWidth() - 5, y);
        touch(swipe, MotionEvent.ACTION_MOVE, swipe.getWidth() - 5 - delete.getWidth(), y);
        touch(swipe, MotionEvent.ACTION_MOVE, swipe.getWidth() - 5 - 2 * delete.getWidth(), y);
        touch(swipe, MotionEvent.ACTION_UP, swipe.getWidth() - 5 - 2 * delete.getWidth(), y);
        waitFor(() -> swipe.findViewById(R.id.rightMenu).getTranslationX() == 0);
        int[] rowAt = new int[2];
        int[] place = new int[2];
        swipe.getLocationInWindow(rowAt);
        delete.getLocationInWindow(place);
        touch(swipe, MotionEvent.ACTION_DOWN, place[0] - rowAt[0] + delete.getWidth() / 2f, y);
        touch(swipe, MotionEvent.ACTION_UP, place[0] - rowAt[0] + delete.getWidth() / 2f, y);
        // The app asks whether to delete the chat (not to close it).
        waitFor(() -> ShadowDialog.getLatestDialog() != null && Views.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                StringUtils2.getLocalizedString("LB_CS_CHAT_GROUP_DELETE")) != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> ImSocketManager.getInstance().getConv(started.get().getConvKey()) == null);
        waitFor(() -> Views.withText(list, "Dinner at eight?") == null);
        okhttp3.WebSocket bobsPhone = new OkHttpClient().newWebSocket(new Request.Builder().url(server.url() + "/im").build(),
                new WebSocketListener() { });
        bobsPhone.send("{\"Type\":\"Announce\",\"Token\":\"" + bob.getToken() + "\"}");
        bobsPhone.send("{\"Type\":\"Msg\",\"ConvKey\":\"" + started.get().getConvKey() + "\",\"DataType\":\"Text\",\"Data\":\"Or nine?\"}");
        waitFor(() -> Views.withText(list, "Or nine?") != null);
        assertEquals("1", Views.rowOf(Views.withText(list, "Or nine?")).<TextView>findViewById(R.id.badgeNumber).getText().toString());
    }
}
