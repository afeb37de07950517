package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.product.ProductDetailPageActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Style;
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
 * A user shares merchant 201's store with a friend from the store's share button, sends another friend's card from the
 * chat's attachment menu, and shares a post and a product from their pages; the friend taps each card in the chat,
 * which opens the store, the profile and the post over the chat, and the product's page.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatCardsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Opens the conversation as the logged-in user and returns the chat's row at the position, once it shows the text. */
    private static RecyclerView.ViewHolder rowOfChat(String convKey, int position, String text) throws Exception {
        return rowOfChat(convKey, position, text, 4);
    }

    private static RecyclerView.ViewHolder rowOfChat(String convKey, int position, String text, int count) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("ConversationObject", ImSocketManager.getInstance().getConv(convKey));
        RecyclerView list = JobRun.open(intent).findViewById(R.id.chat_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null
                && Views.withText(list.findViewHolderForAdapterPosition(position).itemView, text) != null);
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Taps a page's share button, picks ivy in the sheet, and opens the chat that the sheet starts. */
    private static Activity shareToIvy(android.view.View shareButton) throws Exception {
        Activity sheet = JobRun.open(Views.tap(shareButton));
        waitFor(() -> Views.withText(sheet.getWindow().getDecorView(), "ivy") != null);
        Views.rowOf(Views.withText(sheet.getWindow().getDecorView(), "ivy")).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        AtomicReference<Intent> opened = new AtomicReference<>();
        waitFor(() -> opened.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        return JobRun.open(opened.get());
    }

    @Test
    public void cardsOpenTheirPages() throws Exception {
        Response<LoginResponse> hugo = JobRun.signUp(server, "13900041711", "hugo");
        String hugoKey = hugo.body().getUserKey();
        Response<LoginResponse> ivy = JobRun.signUp(server, "13900041722", "ivy");
        String zoeKey = JobRun.signUpAndLogIn(server, "13900041733", "zoe").getUserKey();
        ServiceProvider.getInstance().getFriendApi().sendFriendRequest(JobRun.friendRequest(zoeKey, hugoKey)).execute();
        String ivyKey = JobRun.logIn(ivy).getUserKey();
        ServiceProvider.getInstance().getFriendApi().sendFriendRequest(JobRun.friendRequest(ivyKey, hugoKey)).execute();
        JobRun.logIn(hugo);
        for (String friend : new String[] {ivyKey, zoeKey}) {
            ServiceProvider.getInstance().getFriendApi().acceptFriendRequest(JobRun.friendRequest(hugoKey, friend)).execute();
        }

        // The store's share sheet, to ivy: the chat opens with the store's card.
        Activity store = JobRun.openUrl("https://m.store.example/#/merchant/201");
        // Once the store has loaded (its name): the button shows before, when the sheet would share nothing.
        waitFor(() -> store.findViewById(R.id.btnShare) != null && store.findViewById(R.id.btnShare).isShown()
                && Views.withText(store.getWindow().getDecorView(), "City Outfitters") != null);
        Activity chat = shareToIvy(store.findViewById(R.id.btnShare));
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

        // A post and a product, from their pages' share buttons.
        Activity post = JobRun.openUrl("https://m.store.example/f/1");
        RecyclerView postRows = post.findViewById(R.id.rvPost);
        waitFor(() -> postRows.getAdapter() != null && postRows.getAdapter().getItemCount() > 0);
        shareToIvy(post.findViewById(R.id.ivPostShare));
        shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity product = JobRun.openUrl("https://m.store.example/#/product/1011");
        RecyclerView productRows = product.findViewById(R.id.listView);
        waitFor(() -> productRows.getAdapter() != null && productRows.getAdapter().getItemCount() > 1);
        productRows.scrollToPosition(1);
        waitFor(() -> productRows.findViewHolderForAdapterPosition(1) != null);
        shareToIvy(productRows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llShare));
        waitFor(() -> ImSocketManager.getInstance().getLastMsg(convKey).getDataType() == ImSocketManager.MsgDataType.Sku);

        // ivy taps each card in her chat: the store's page, then zoe's profile, open over the chat.
        JobRun.logIn(ivy);
        waitFor(() -> ImSocketManager.getInstance().getConv(convKey) != null);
        RecyclerView.ViewHolder storeCard = rowOfChat(convKey, 0, "City Outfitters");
        // Each card's name lies in the area its tap opens (the store's and the profile's were 0 high under it).
        assertNotNull(Views.withText(storeCard.itemView.findViewById(R.id.rlMerchant), "City Outfitters"));
        storeCard.itemView.findViewById(R.id.rlMerchant).performClick();
        Activity ivysChat = (Activity) storeCard.itemView.getContext();
        waitFor(() -> ivysChat.findViewById(R.id.fragment_container).findViewById(R.id.btnFollow) != null
                && Views.withText(ivysChat.findViewById(R.id.fragment_container), "City Outfitters") != null);
        RecyclerView.ViewHolder userCard = rowOfChat(convKey, 1, "zoe");
        assertNotNull(Views.withText(userCard.itemView.findViewById(R.id.contactMessageBody), "zoe"));
        userCard.itemView.findViewById(R.id.contactMessageBody).performClick();
        Activity again = (Activity) userCard.itemView.getContext();
        waitFor(() -> Views.withText(again.findViewById(R.id.fragment_container), "zoe") != null);
        RecyclerView.ViewHolder postCard = rowOfChat(convKey, 2, "Ada");
        // The post card: its photo, and the curator's mark on Ada's avatar (not a blank strip over the card).
        android.view.View badge = postCard.itemView.findViewById(R.id.postImgIsCurator);
        assertTrue(badge.isShown() && badge.getHeight() <= postCard.itemView.findViewById(R.id.postImgPosterAvatar).getHeight());
        postCard.itemView.findViewById(R.id.rlPost).performClick();
        Activity third = (Activity) postCard.itemView.getContext();
        // The post's page: its photo, and the brand of the product tagged in it.
        waitFor(() -> {
            RecyclerView rows = third.findViewById(R.id.fragment_container).findViewById(R.id.rvPost);
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0
                    && Views.withText(third.findViewById(R.id.fragment_container), "Northwind") != null;
        });
        RecyclerView.ViewHolder productCard = rowOfChat(convKey, 3, "Oxford Cotton Shirt");
        Intent pdp = Views.tap(productCard.itemView.findViewById(R.id.rlProduct));
        AtomicReference<Intent> started = new AtomicReference<>(pdp);
        waitFor(() -> started.updateAndGet(i -> i != null ? i : JobRun.nextStarted()) != null);
        assertEquals(ProductDetailPageActivity.class.getName(), started.get().getComponent().getClassName());
        assertEquals("NW-SHIRT-02", ((Style) started.get().getSerializableExtra("EXTRA_PRODUCT_DATA")).getStyleCode());
    }
}
