/*
 * Checks that staff can transfer a customer's pre-sales chat to the platform's service queue, and
 * that the customer can follow the redirect. Views.staffTakesPresalesChat has bob ask merchant 201
 * and the staff take the chat, and it returns the agent's chat screen. From there the test goes
 * through the more menu, the forward screen and the merchant picker, delivers the picker's result
 * by hand, and confirms with a comment. It then logs bob in again, opens the old chat directly,
 * taps its redirect into the new chat, sends a message and lists that chat's messages. The
 * ImSocketManager singleton and JobRun's queue of started intents are shared across these steps,
 * and transferWithoutAComment repeats the transfer for a new customer.
 */
package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.main.app.JobRun;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Response;
import server.ShopServer;

/**
 * The staff of merchant 201 transfers a customer's chat to the platform's (MM) service queue, with a
 * comment; the customer follows the redirect in the old chat and writes in the new one.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferChatTest {

    /**
     * Started once for the class; both scenarios run against it.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void staffTransfersTheChatToThePlatform() throws Exception {
        // The sign-up response is kept because it is passed to JobRun.logIn twice: once before the
        // staff takes the chat, and again when bob comes back to follow the redirect.
        Response<LoginResponse> bob = JobRun.signUp(server, "13900021711", "bob");
        Activity agent = Views.staffTakesPresalesChat(JobRun.logIn(bob).getUserKey());
        // The socket must hold exactly one conversation before its key is read as the chat to
        // transfer.
        waitFor(() -> ImSocketManager.getInstance().getConvs().size() == 1);
        String oldKey = ImSocketManager.getInstance().getConvs().get(0).getConvKey();
        // The screen marked the chat read as it opened, and the server sends the chat anew for that, whose merchant the
        // app loads again (the forward screen takes it): once a later request is answered, that chat has come.
        AtomicReference<AckMessage<?>> synced = new AtomicReference<>();
        // The callback stores the acknowledgement. A non-null value shows the server answered this
        // later request, and so the earlier resend of the chat has arrived too.
        ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(oldKey), synced::set);
        waitFor(() -> synced.get() != null && ImSocketManager.getInstance().getConv(oldKey).myMerchantObject() != null);

        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 2 of the agent's more menu is the item that starts the forward screen, taken as
        // the next started intent.
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Activity forward = JobRun.open(JobRun.nextStarted());
        // Views.tap first empties the queue of started intents, so the intent returned is the one
        // this tap started.
        Intent pickIntent = Views.tap(forward.findViewById(R.id.viewToBig));
        Activity pick = JobRun.open(pickIntent);
        // The platform (MM) comes first: its section, then its first queue.
        waitFor(() -> pick.findViewById(R.id.recycler_view) != null);
        RecyclerView merchants = pick.findViewById(R.id.recycler_view);
        // Position 0 is the platform's section header and position 1 its first queue, so the row
        // waited for and tapped is always the first queue.
        waitFor(() -> merchants.findViewHolderForAdapterPosition(1) != null);
        // A queue's row: the logo beside its name; the search box says what it is.
        View queueRow = merchants.findViewHolderForAdapterPosition(1).itemView;
        // The logo's right edge must not pass the name's left edge: the two sit side by side and
        // do not overlap.
        assertTrue(queueRow.findViewById(R.id.imgBrandLogo).getRight() <= queueRow.findViewById(R.id.txtName).getLeft());
        assertEquals(pick.getString(R.string.LB_CA_SEARCH), ((EditText) pick.findViewById(R.id.searchEditText)).getHint().toString());
        merchants.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The picker's result code and data go back to the forward screen by hand, as the answer
        // to the intent that opened the picker.
        shadowOf(forward).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        ((EditText) forward.findViewById(R.id.txtComment)).setText("For the shoes");
        // The comment typed into the field above is sent with the transfer; it later shows up as
        // the first message of the new chat.
        forward.findViewById(R.id.btnConfirm).performClick();
        AtomicReference<Intent> transferred = new AtomicReference<>();
        // updateAndGet keeps the first non-null started intent, so repeated polls stop taking
        // intents once the one after confirming has been seen.
        waitFor(() -> transferred.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        // The transfer screen reports its outcome through this boolean extra; false is used if the
        // extra is missing.
        assertTrue(transferred.get().getBooleanExtra("IS_TRANSFER_SUCCESS", false));

        // The customer taps the redirect in the old chat and writes in the new one, where the comment waits.
        JobRun.logIn(bob);
        // Two conversations, the original and the one made by the transfer, must be known before
        // the old one is opened.
        waitFor(() -> ImSocketManager.getInstance().getConvs().size() == 2);
        Intent toOld = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        toOld.putExtra("ConversationObject", ImSocketManager.getInstance().getConv(oldKey));
        // The old chat screen is built directly with its Conv in the extra the chat screens read,
        // and its message list is taken for scanning.
        RecyclerView oldChat = Robolectric.buildActivity(UserChatActivity.class, toOld).setup().get().findViewById(R.id.chat_list_view);
        AtomicReference<View> redirect = new AtomicReference<>();
        // Each poll scans the children now laid out. Any row holding a merchant image gives up its
        // comment area as the redirect, and if several match, the last one wins.
        waitFor(() -> {
            for (int i = 0; i < oldChat.getChildCount(); i++) {
                if (oldChat.getChildAt(i).findViewById(R.id.ivMerchantImage) != null) {
                    redirect.set(oldChat.getChildAt(i).findViewById(R.id.commentParentView));
                }
            }
            return redirect.get() != null;
        });
        // The redirect says what a tap on it does.
        assertNotNull(Views.withText(redirect.get(), oldChat.getContext().getString(R.string.LB_CS_CHAT_TRANSFERRED)));
        Intent toNew = Views.tap(redirect.get());
        // The tap's intent carries the new chat's Conv, whose key is used to find its messages.
        String newKey = ((Conv) toNew.getSerializableExtra("ConversationObject")).getConvKey();
        Activity newChat = JobRun.open(toNew);
        waitFor(() -> true);
        ((EditText) newChat.findViewById(R.id.chat_edit_text)).setText("Size 42, please");
        newChat.findViewById(R.id.tvSend).performClick();
        AtomicReference<AckMessage<?>> listed = new AtomicReference<>();
        // The socket's last message for the new chat must be the text just sent before the chat is
        // listed from the server.
        waitFor(() -> ImSocketManager.getInstance().getLastMsg(newKey) != null
                && "Size 42, please".equals(ImSocketManager.getInstance().getLastMsg(newKey).getData()));
        ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(newKey), listed::set);
        waitFor(() -> listed.get() != null);
        // The list answer comes back as the acknowledgement's associated data.
        List<Msg> msgs = ((MsgListResponseMessage) listed.get().getAssociatedData()).getMsgList();
        assertEquals(2, msgs.size());
        // The transfer comment comes first and the customer's message second, showing the comment
        // was waiting in the new chat before bob wrote.
        assertEquals("For the shoes", msgs.get(0).getData());
        assertEquals("Size 42, please", msgs.get(1).getData());
        // Runs after the first scenario in the same test, on the same server and singletons, with
        // a fresh customer.
        transferWithoutAComment();
    }

    /** With no comment typed, the transfer goes through all the same (it stopped once sent: no redirect, no return). */
    private static void transferWithoutAComment() throws Exception {
        // The new customer cai is signed up and logged in, and the staff then takes cai's
        // pre-sales chat exactly as before.
        Activity agent = Views.staffTakesPresalesChat(JobRun.logIn(JobRun.signUp(server, "13900021712", "cai")).getUserKey());
        // The key comes from the Conv in the agent screen's intent, so it names this chat no
        // matter how many the socket now holds.
        String key = ((Conv) agent.getIntent().getSerializableExtra("ConversationObject")).getConvKey();
        AtomicReference<AckMessage<?>> synced = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(key), synced::set);
        waitFor(() -> synced.get() != null && ImSocketManager.getInstance().getConv(key).myMerchantObject() != null);
        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Activity forward = JobRun.open(JobRun.nextStarted());
        Intent pickIntent = Views.tap(forward.findViewById(R.id.viewToBig));
        Activity pick = JobRun.open(pickIntent);
        waitFor(() -> pick.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) pick.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1) != null);
        ((RecyclerView) pick.findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(forward).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // Confirmed with the comment field left untouched.
        forward.findViewById(R.id.btnConfirm).performClick();
        AtomicReference<Intent> transferred = new AtomicReference<>();
        waitFor(() -> transferred.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        // The same success extra as in the commented transfer must come back.
        assertTrue(transferred.get().getBooleanExtra("IS_TRANSFER_SUCCESS", false));
    }
}
