package com.mm.main.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mm.main.app.activity.storefront.im.ConvStarter;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ShopServer;

/** A signed-in user opens a chat with a friend, types a message and sends it; the server holds it in their conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatWithFriendTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static AckMessage<?> sendAndWait(com.mm.main.app.schema.IM.Message message) throws InterruptedException {
        AtomicReference<AckMessage<?>> answer = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(message, answer::set);
        JobRun.waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void typedMessageReachesTheConversation() throws Exception {
        String friendKey = JobRun.signUp(server, "13900007711", "bob").body().getUserKey();
        LoginResponse amy = JobRun.signUpAndLogIn(server, "13900007722", "amy");

        AtomicReference<Conv> started = new AtomicReference<>();
        new ConvStarter(started::set).startConv(friendKey);
        JobRun.waitFor(() -> started.get() != null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("ConversationObject", started.get());
        UserChatActivity chat = Robolectric.buildActivity(UserChatActivity.class, intent).setup().get();
        JobRun.waitFor(() -> true);
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("Is the linen dress true to size?");
        chat.findViewById(R.id.tvSend).performClick();

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        JobRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());

        List<Conv> convs = ImSocketManager.getInstance().getConvs();
        assertEquals(1, convs.size());
        String convKey = convs.get(0).getConvKey();
        List<Msg> msgs = ((MsgListResponseMessage) sendAndWait(new MsgListMessage(convKey)).getAssociatedData()).getMsgList();
        assertEquals(1, msgs.size());
        assertEquals("Is the linen dress true to size?", msgs.get(0).getData());
        assertEquals(amy.getUserKey(), msgs.get(0).getSenderUserKey());
        JobRun.waitFor(() -> ImSocketManager.getInstance().getLastMsg(convKey) != null);
        assertEquals("the chat list's preview", "Is the linen dress true to size?",
                ImSocketManager.getInstance().getLastMsg(convKey).getData());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
