package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;
import server.ShopServer;

/**
 * From the chat list's "+", a user picks two friends for a new group chat; the group opens with the three of them;
 * from the chat's menu, its info adds a third friend; its info again shows the members by name, the new one too; he
 * names the group, then leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void startAGroupWithTwoFriends() throws Exception {
        Response<LoginResponse> bob = JobRun.signUp(server, "13900021511", "bob");
        String bobKey = bob.body().getUserKey();
        String[] names = {"amy", "carl", "dan"};
        String[] friends = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            LoginResponse friend = JobRun.signUpAndLogIn(server, "1390002152" + i, names[i]);
            friends[i] = friend.getUserKey();
            ServiceProvider.getInstance().getFriendApi().sendFriendRequest(JobRun.friendRequest(friends[i], bobKey)).execute();
        }
        JobRun.logIn(bob);
        for (String friend : friends) {
            ServiceProvider.getInstance().getFriendApi().acceptFriendRequest(JobRun.friendRequest(bobKey, friend)).execute();
        }

        // The chat list's "+" offers a new group chat.
        Activity messages = Views.openChatList();
        messages.findViewById(R.id.imgAddNewFriend).performClick();
        ListView plus = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        plus.performItemClick(plus.getChildAt(0), 0, 0);
        Activity pick = JobRun.open(JobRun.nextStarted());
        RecyclerView list = pick.findViewById(R.id.recyclerFriends);
        waitFor(() -> Views.withText(list, "amy") != null && Views.withText(list, "carl") != null);
        Views.rowOf(Views.withText(list, "amy")).performClick();
        Views.rowOf(Views.withText(list, "carl")).performClick();
        // The picked friends show beside the search field (the strip was 0 high under it).
        RecyclerView picked = pick.findViewById(R.id.recyclerSelectedFriends);
        waitFor(() -> picked.getChildCount() == 2 && picked.getChildAt(1).getHeight() > 0);
        pick.findViewById(R.id.btnConfirm).performClick();

        waitFor(() -> ImSocketManager.getInstance().getConvs().size() == 1
                && ImSocketManager.getInstance().getConvs().get(0).getOtherUserRoleList().size() == 2);
        // The chat opens on the start's Ack, which the socket reads after the group's Conv.
        Activity chat = JobRun.open(JobRun.nextStarted(i -> i.hasExtra("ConversationObject")));
        waitFor(() -> Views.withText(chat.getWindow().getDecorView(), "amy, carl") != null
                || Views.withText(chat.getWindow().getDecorView(), "carl, amy") != null);
        Conv group = ImSocketManager.getInstance().getConvs().get(0);
        assertEquals(true, group.isGroupChat());
        assertEquals(Conv.ConvType.Private, group.getConvType());

        // From the chat's menu, the group's info adds a member through the same picker; the chat re-reads the group.
        chat.findViewById(R.id.imgMenuMore).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent firstInfoIntent = JobRun.nextStarted();
        Activity firstInfo = JobRun.open(firstInfoIntent);
        assertNotNull(Views.withText(firstInfo.getWindow().getDecorView(), firstInfo.getString(R.string.LB_CA_IM_CHAT_INFO)));
        Intent addIntent = Views.tap(firstInfo.findViewById(R.id.tvAddFriend));
        Activity add = JobRun.open(addIntent);
        RecyclerView more = add.findViewById(R.id.recyclerFriends);
        waitFor(() -> Views.withText(more, "dan") != null);
        // Each friend's row: the check box, the avatar and the name side by side.
        View danRow = Views.rowOf(Views.withText(more, "dan"));
        int[] box = new int[2];
        int[] nameAt = new int[2];
        danRow.findViewById(R.id.checkbox).getLocationInWindow(box);
        danRow.findViewById(R.id.txtName).getLocationInWindow(nameAt);
        assertTrue(nameAt[0] > box[0] && nameAt[1] < box[1] + danRow.findViewById(R.id.checkbox).getHeight());
        danRow.performClick();
        add.findViewById(R.id.btnConfirm).performClick();
        waitFor(() -> add.isFinishing() && ImSocketManager.getInstance().getConv(group.getConvKey()).getUserList().size() == 4);
        shadowOf(firstInfo).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        firstInfo.finish();
        shadowOf(chat).receiveResult(firstInfoIntent, shadowOf(firstInfo).getResultCode(), shadowOf(firstInfo).getResultIntent());

        // From the chat's menu, the group's info: a new name shows as the chat's title; then bob leaves.
        chat.findViewById(R.id.imgMenuMore).performClick();
        menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent infoIntent = JobRun.nextStarted();
        Activity info = JobRun.open(infoIntent);
        // The members show with their names, the new one too.
        RecyclerView members = info.findViewById(R.id.rvFriends);
        waitFor(() -> Stream.of("bob", "amy", "carl", "dan").allMatch(name -> Views.withText(members, name) != null));
        Intent nameIntent = Views.tap(info.findViewById(R.id.rlGroupName));
        Activity naming = JobRun.open(nameIntent);
        // The old name is cleared by the button beside it, which says so.
        TextView clear = naming.findViewById(R.id.ivCancel);
        assertEquals("Clear", clear.getText().toString());
        clear.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((EditText) naming.findViewById(R.id.edGroupName)).getText().toString());
        ((EditText) naming.findViewById(R.id.edGroupName)).setText("Weekend trip");
        naming.findViewById(R.id.tvSave).performClick();
        waitFor(naming::isFinishing);
        shadowOf(info).receiveResult(nameIntent, shadowOf(naming).getResultCode(), shadowOf(naming).getResultIntent());
        assertEquals("Weekend trip", ((TextView) info.findViewById(R.id.tvGroupName)).getText().toString());
        shadowOf(chat).receiveResult(infoIntent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        waitFor(() -> "Weekend trip".equals(ImSocketManager.getInstance().getConv(group.getConvKey()).getConvName()));
        waitFor(() -> Views.withText(chat.getWindow().getDecorView(), "Weekend trip") != null);
        chat.findViewById(R.id.imgMenuMore).performClick();
        ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        again.performItemClick(again.getChildAt(0), 0, 0);
        Intent leaveIntent = JobRun.nextStarted();
        Activity leave = JobRun.open(leaveIntent);
        assertEquals("Weekend trip", ((TextView) leave.findViewById(R.id.tvGroupName)).getText().toString());
        leave.findViewById(R.id.btnLeaveGroup).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(leave::isFinishing);
        shadowOf(chat).receiveResult(leaveIntent, shadowOf(leave).getResultCode(), shadowOf(leave).getResultIntent());
        waitFor(chat::isFinishing);
        // Once the server has answered a later request, it has handled the leave: the group stays out of the list.
        AtomicReference<Object> answered = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(group.getConvKey()), answered::set);
        waitFor(() -> answered.get() != null);
        assertEquals(0, ImSocketManager.getInstance().getConvs().size());
    }
}
