package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/**
 * A customer asks merchant 201's pre-sales service (as the product page does); the merchant's
 * staff takes the next chat from the queue, sends one of its quick answers, flags the chat, opens the customer's info, then
 * forwards the chat back to the queue.
 */
@RunWith(RobolectricTestRunner.class)
public class AgentChatTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void staffTakesTheQueuedChat() throws Exception {
        String bobKey = JobRun.signUpAndLogIn(server, "13900021611", "bob").getUserKey();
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
        shadowOf(Looper.getMainLooper()).idle();
        // Flagged for follow-up from the menu: the chat shows its flagged banner.
        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView flag = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        flag.performItemClick(flag.getChildAt(3), 3, 3);
        waitFor(() -> ImSocketManager.getInstance().getConv(convKey).isFollowUp()
                && agent.findViewById(R.id.tvClosed).getVisibility() == android.view.View.VISIBLE);

        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Activity info = JobRun.open(JobRun.nextStarted());
        waitFor(() -> Views.withText(info.getWindow().getDecorView(), "bob") != null);
        info.finish();

        // Forward the chat back to the merchant's queue, with a comment for the next agent.
        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView again = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        again.performItemClick(again.getChildAt(2), 2, 2);
        Activity forward = JobRun.open(JobRun.nextStarted());
        ((EditText) forward.findViewById(R.id.txtComment)).setText("Asks about sizes");
        forward.findViewById(R.id.btnConfirm).performClick();
        waitFor(forward::isFinishing);
        Activity queueAgain = JobRun.open(Views.presalesQueue());
        String header = "City Outfitters" + StringUtils2.getLocalizedString("LB_CA_CS_SETTING");
        assertNotNull(header, Views.withText(queueAgain.getWindow().getDecorView(), header));
        RecyclerView waiting = queueAgain.findViewById(R.id.recycleView);
        waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getItemCount() == 1);
    }
}
