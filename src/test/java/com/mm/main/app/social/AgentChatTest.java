package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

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
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import server.ShopServer;

/**
 * A customer asks merchant 201's pre-sales service (as the product page does); the merchant's
 * staff takes the next chat from the queue, has its quick answers, opens the customer's info, then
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
        AtomicReference<AckMessage<?>> asked = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(new ConvStartToCSMessage(
                Collections.singletonList(new UserRole(bobKey, null)), QueueStatistics.QueueType.Presales, null, 201), asked::set);
        waitFor(() -> asked.get() != null);

        LoginRequest staff = new LoginRequest();
        staff.setUsername("citystaff");
        staff.setPassword("staff-city");
        JobRun.logIn(ServiceProvider.getInstance().getStoreService().login(staff).execute());
        Intent queueIntent = new Intent(RuntimeEnvironment.getApplication(), PresalesQueueActivity.class);
        queueIntent.putExtra("MERCHANT_DATA_KEY", MerchantRepository.getInstance().findMerchant(201));
        Activity queue = JobRun.open(queueIntent);
        waitFor(() -> ImSocketManager.getInstance().getState() == com.neovisionaries.ws.client.WebSocketState.OPEN);
        queue.findViewById(R.id.btnNewChat).performClick();
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> started.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        Activity agent = JobRun.open(started.get());

        RecyclerView answers = agent.findViewById(R.id.recyclerQuickMessages);
        waitFor(() -> answers.getAdapter() != null && answers.getAdapter().getItemCount() == 1);
        assertEquals(bobKey, ImSocketManager.getInstance().getConvs().get(0).customer().getUserKey());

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
        Activity queueAgain = JobRun.open(queueIntent);
        RecyclerView waiting = queueAgain.findViewById(R.id.recycleView);
        waitFor(() -> waiting.getAdapter() != null && waiting.getAdapter().getItemCount() == 1);
    }
}
