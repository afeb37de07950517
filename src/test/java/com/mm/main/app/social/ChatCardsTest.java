package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;
import server.ShopServer;

/**
 * A user shares merchant 201's store with a friend from the store's share button, then sends another friend's card
 * from the chat's attachment menu; the friend taps the store card and the user card in the chat, which open the store
 * and the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static FriendRequest request(String from, String to) {
        FriendRequest request = new FriendRequest();
        request.setUserKey(from);
        request.setToUserKey(to);
        return request;
    }

    /** Opens the conversation as the logged-in user and returns the chat's row at the position, once it shows the text. */
    private static RecyclerView.ViewHolder rowOfChat(String convKey, int position, String text) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("ConversationObject", ImSocketManager.getInstance().getConv(convKey));
        RecyclerView list = JobRun.open(intent).findViewById(R.id.chat_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && Views.withText(list.findViewHolderForAdapterPosition(position).itemView, text) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void storeAndUserCardsOpenTheirPages() throws Exception {
        Response<LoginResponse> hugo = JobRun.signUp(server, "13900041711", "hugo");
        String hugoKey = hugo.body().getUserKey();
        Response<LoginResponse> ivy = JobRun.signUp(server, "13900041722", "ivy");
        String zoeKey = JobRun.signUpAndLogIn(server, "13900041733", "zoe").getUserKey();
        ServiceProvider.getInstance().getLoginService().sendFriendRequest(request(zoeKey, hugoKey)).execute();
        String ivyKey = JobRun.logIn(ivy).getUserKey();
        ServiceProvider.getInstance().getLoginService().sendFriendRequest(request(ivyKey, hugoKey)).execute();
        JobRun.logIn(hugo);
        for (String friend : new String[] {ivyKey, zoeKey}) {
            ServiceProvider.getInstance().getLoginService().acceptFriendRequest(request(hugoKey, friend)).execute();
        }

        // The store's share sheet, to ivy: the chat opens with the store's card.
        Activity store = JobRun.openUrl("https://m.store.example/#/merchant/201");
        waitFor(() -> store.findViewById(R.id.btnShare) != null && store.findViewById(R.id.btnShare).isShown());
        Activity sheet = JobRun.open(Views.tap(store.findViewById(R.id.btnShare)));
        waitFor(() -> Views.withText(sheet.getWindow().getDecorView(), "ivy") != null);
        Views.rowOf(Views.withText(sheet.getWindow().getDecorView(), "ivy")).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor(() -> opened.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        Activity chat = JobRun.open(opened.get());
        String convKey = ImSocketManager.getInstance().getConvs().get(0).getConvKey();

        // zoe's card, from the attachment menu's contacts.
        chat.findViewById(R.id.imgChatAttachment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        chat.findViewById(R.id.imgChatContact).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        Activity picker = JobRun.open(pick.intent);
        waitFor(() -> Views.withText(picker.getWindow().getDecorView(), "zoe") != null);
        Views.rowOf(Views.withText(picker.getWindow().getDecorView(), "zoe")).findViewById(R.id.rlProfile).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(picker::isFinishing);
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> ImSocketManager.getInstance().getLastMsg(convKey).getDataType() == ImSocketManager.MsgDataType.User);
        AtomicReference<Object> listed = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(convKey), ack -> listed.set(ack.getAssociatedData()));
        waitFor(() -> listed.get() != null);
        List<Msg> msgs = ((MsgListResponseMessage) listed.get()).getMsgList();
        assertEquals(2, msgs.size());
        assertEquals(ImSocketManager.MsgDataType.Merchant, msgs.get(0).getDataType());
        assertEquals("201", msgs.get(0).getData());
        assertEquals(zoeKey, msgs.get(1).getData());

        // ivy taps each card in her chat: the store's page, then zoe's profile, open over the chat.
        JobRun.logIn(ivy);
        waitFor(() -> ImSocketManager.getInstance().getConv(convKey) != null);
        RecyclerView.ViewHolder storeCard = rowOfChat(convKey, 0, "City Outfitters");
        storeCard.itemView.findViewById(R.id.rlMerchant).performClick();
        Activity ivysChat = (Activity) storeCard.itemView.getContext();
        waitFor(() -> ivysChat.findViewById(R.id.fragment_container).findViewById(R.id.btnFollow) != null
                && Views.withText(ivysChat.findViewById(R.id.fragment_container), "City Outfitters") != null);
        RecyclerView.ViewHolder userCard = rowOfChat(convKey, 1, "zoe");
        userCard.itemView.findViewById(R.id.contactMessageBody).performClick();
        Activity again = (Activity) userCard.itemView.getContext();
        waitFor(() -> Views.withText(again.findViewById(R.id.fragment_container), "zoe") != null);
    }
}
