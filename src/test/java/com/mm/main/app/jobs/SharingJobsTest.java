package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import server.ShopServer;

/** A post shared from its page: to an in-app friend, whose chat gets the post's card, and by SMS with the post's link. */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static void logIn(String name) throws Exception {
        JobRun.logIn(ServiceProvider.getInstance().getStoreService().login(new LoginRequest(name, "secret-" + name, "")).execute());
    }

    private static FriendRequest request(String from, String to) {
        FriendRequest request = new FriendRequest();
        request.setUserKey(from);
        request.setToUserKey(to);
        return request;
    }

    /** Opens the post's page and taps its share button. */
    private static Activity shareSheet(int postId) throws Exception {
        Activity post = JobRun.openUrl("https://m.store.example/f/" + postId);
        RecyclerView content = post.findViewById(R.id.rvPost);
        waitFor(() -> content.getAdapter() != null && content.getAdapter().getItemCount() > 0);
        post.findViewById(R.id.ivPostShare).performClick();
        Intent sheet = nextStarted();
        assertEquals(SharingActivity.class.getName(), sheet.getComponent().getClassName());
        return JobRun.open(sheet);
    }

    @Test
    public void postGoesToAFriendsChatAndBySms() throws Exception {
        String ivyKey = JobRun.signUp(server, "13900080001", "ivysharer").body().getUserKey();
        String hugoKey = JobRun.signUpAndLogIn(server, "13900080002", "hugosharer").getUserKey();
        ServiceProvider.getInstance().getLoginService().sendFriendRequest(request(hugoKey, ivyKey)).execute();
        logIn("ivysharer");
        ServiceProvider.getInstance().getLoginService().acceptFriendRequest(request(ivyKey, hugoKey)).execute();
        logIn("hugosharer");

        Activity sheet = shareSheet(1);
        RecyclerView friends = Screens.listWith(sheet, "ivysharer");
        Screens.row(friends, "ivysharer").performClick();
        Screens.dialogWith(sheet.getString(R.string.LB_CA_FORWARD)).findViewById(android.R.id.button1).performClick();
        Intent[] opened = {null};
        waitFor(() -> opened[0] != null || (opened[0] = nextStarted()) != null);
        assertEquals(UserChatActivity.class.getName(), opened[0].getComponent().getClassName());
        Activity chat = JobRun.open(opened[0]);
        RecyclerView chatList = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> chatList.getAdapter() != null && chatList.getAdapter().getItemCount() == 1);

        // The conversation as the chat server holds it.
        String convKey = ImSocketManager.getInstance().getConvs().get(0).getConvKey();
        List<Msg> msgs = null;
        for (int tries = 0; tries < 50 && (msgs == null || msgs.isEmpty()); tries++) {
            AtomicReference<Object> answer = new AtomicReference<>();
            ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(convKey), ack -> answer.set(ack.getAssociatedData()));
            waitFor(() -> answer.get() != null);
            msgs = ((MsgListResponseMessage) answer.get()).getMsgList();
        }
        assertEquals(1, msgs.size());
        assertEquals(hugoKey, msgs.get(0).getSenderUserKey());
        assertEquals(ImSocketManager.MsgDataType.Post, msgs.get(0).getDataType());
        assertEquals("1", msgs.get(0).getData());

        Activity smsSheet = shareSheet(1);
        Screens.row(smsSheet.findViewById(R.id.rvActionShare), "短讯").performClick();
        Intent chooser = nextStarted();
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sms:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("/f/1"));
    }
}
