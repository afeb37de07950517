package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import server.ShopServer;

/** The staff of merchant 201 transfers a customer's chat to the platform's (MM) service queue. */
@RunWith(RobolectricTestRunner.class)
public class TransferChatTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void staffTransfersTheChatToThePlatform() throws Exception {
        String bobKey = JobRun.signUpAndLogIn(server, "13900021711", "bob").getUserKey();
        Activity agent = Views.staffTakesPresalesChat(bobKey);
        waitFor(() -> ImSocketManager.getInstance().getConvs().size() == 1
                && ImSocketManager.getInstance().getConvs().get(0).myMerchantObject() != null);

        agent.findViewById(R.id.imgMenuMore).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(2), 2, 2);
        Activity forward = JobRun.open(JobRun.nextStarted());
        Intent pickIntent = Views.tap(forward.findViewById(R.id.viewToBig));
        Activity pick = JobRun.open(pickIntent);
        // The platform (MM) comes first: its section, then its first queue.
        waitFor(() -> pick.findViewById(R.id.recycler_view) != null);
        RecyclerView merchants = pick.findViewById(R.id.recycler_view);
        waitFor(() -> merchants.findViewHolderForAdapterPosition(1) != null);
        merchants.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(forward).receiveResult(pickIntent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());

        ((EditText) forward.findViewById(R.id.txtComment)).setText("For the shoes");
        forward.findViewById(R.id.btnConfirm).performClick();
        AtomicReference<Intent> transferred = new AtomicReference<>();
        waitFor(() -> transferred.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        assertTrue(transferred.get().getBooleanExtra("IS_TRANSFER_SUCCESS", false));
    }
}
