package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.activity.storefront.share.SharingActivity;
import com.mm.main.app.activity.storefront.share.SharingReviewActivity;
import com.mm.main.app.commerce.qq.ShareManager;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.storefront.app.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ShopServer;

/**
 * A post, a profile and a product shared from their pages to an in-app friend, whose chat gets each card, and a post by SMS
 * and to WeChat with its link.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static void logIn(String name) throws Exception {
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi().login(new LoginRequest(name, "secret-" + name, "")).execute());
    }

    /** Opens the post's page and taps its share button. */
    private static Activity shareSheet(int postId) throws Exception {
        Activity post = JobRun.openUrl("https://m.store.example/f/" + postId);
        RecyclerView content = post.findViewById(R.id.rvPost);
        waitFor(() -> content.getAdapter() != null && content.getAdapter().getItemCount() > 0);
        return shareSheet(post.findViewById(R.id.ivPostShare));
    }

    /** Taps a page's share button and opens the sheet it starts. */
    private static Activity shareSheet(View button) throws Exception {
        button.performClick();
        Intent sheet = nextStarted();
        assertEquals(SharingActivity.class.getName(), sheet.getComponent().getClassName());
        return JobRun.open(sheet);
    }

    /** Forwards the sheet's item to the friend, in the chat it opens, and returns the chat server's messages once it holds count. */
    private static List<Msg> forward(Activity sheet, String friend, int count) throws Exception {
        RecyclerView friends = Screens.listWith(sheet, friend);
        Screens.row(friends, friend).performClick();
        Screens.dialogWith(sheet.getString(R.string.LB_CA_FORWARD)).findViewById(android.R.id.button1).performClick();
        Intent[] opened = {null};
        waitFor(() -> opened[0] != null || (opened[0] = nextStarted()) != null);
        assertEquals(UserChatActivity.class.getName(), opened[0].getComponent().getClassName());
        Activity chat = JobRun.open(opened[0]);
        RecyclerView chatList = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> chatList.getAdapter() != null && chatList.getAdapter().getItemCount() >= count);

        // The conversation as the chat server holds it.
        String convKey = ImSocketManager.getInstance().getConvs().get(0).getConvKey();
        List<Msg> msgs = null;
        for (int tries = 0; tries < 50 && (msgs == null || msgs.size() < count); tries++) {
            AtomicReference<Object> answer = new AtomicReference<>();
            ImSocketManager.getInstance().sendWithCallback(new MsgListMessage(convKey), ack -> answer.set(ack.getAssociatedData()));
            waitFor(() -> answer.get() != null);
            msgs = ((MsgListResponseMessage) answer.get()).getMsgList();
        }
        assertEquals(count, msgs.size());
        return msgs;
    }

    private static boolean sent(List<Msg> msgs, String from, ImSocketManager.MsgDataType type, String data) {
        return msgs.stream().anyMatch(msg -> from.equals(msg.getSenderUserKey()) && msg.getDataType() == type && data.equals(msg.getData()));
    }

    @Test
    public void postProfileAndProductGoToAFriendsChatAndPostBySmsAndWeChat() throws Exception {
        String zoeKey = JobRun.signUp(server, "13900080003", "zoeshared").body().getUserKey();
        String ivyKey = JobRun.signUp(server, "13900080001", "ivysharer").body().getUserKey();
        String hugoKey = JobRun.signUpAndLogIn(server, "13900080002", "hugosharer").getUserKey();
        ServiceProvider.getInstance().getFriendApi().sendFriendRequest(JobRun.friendRequest(hugoKey, ivyKey)).execute();
        logIn("ivysharer");
        ServiceProvider.getInstance().getFriendApi().acceptFriendRequest(JobRun.friendRequest(ivyKey, hugoKey)).execute();
        logIn("hugosharer");

        // Frames come only as the clock is advanced: each of the three pages of post 1 keeps its tag pulsing behind the
        // screens over it (Robolectric runs a hidden screen's animations), so an idle() through the dots' pulses, each
        // restarting 1.5 s after its end, could run frames without end.
        ShadowChoreographer.setPaused(true);
        assertTrue(sent(forward(shareSheet(1), "ivysharer", 1), hugoKey, ImSocketManager.MsgDataType.Post, "1"));

        // A user's profile, from the share button on the profile page.
        Activity profile = JobRun.openUrl("https://m.store.example/u/" + zoeKey);
        waitFor(() -> Screens.texts(profile.getWindow().getDecorView()).contains("zoeshared"));
        List<Msg> msgs = forward(shareSheet(Screens.shown(profile, R.id.btnShare)), "ivysharer", 2);
        assertTrue(sent(msgs, hugoKey, ImSocketManager.MsgDataType.User, zoeKey));

        // A product, from the share button on its page (which asks for storage unless it is granted).
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity product = JobRun.openUrl("https://m.store.example/#/product/1011");
        RecyclerView rows = product.findViewById(R.id.listView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 1);
        // The name row, under the photos, holds the share button.
        rows.scrollToPosition(1);
        waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        msgs = forward(shareSheet(rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llShare)), "ivysharer", 3);
        assertTrue(sent(msgs, hugoKey, ImSocketManager.MsgDataType.Sku, "1011"));

        Activity smsSheet = shareSheet(1);
        // The channels stand side by side: the sheet shows more than the first one.
        waitFor(() -> Screens.texts(smsSheet.findViewById(R.id.rvActionShare)).containsAll(List.of("MM", "微信好友")));
        // Until its search icon is tapped, the friends' search shows neither its field nor its own cancel buttons.
        assertEquals(1, java.util.Collections.frequency(Screens.texts(smsSheet.getWindow().getDecorView()), "Cancel"));
        assertEquals(View.GONE, smsSheet.findViewById(R.id.searchEditText).getVisibility());
        // A post's sheet is given no title: no empty label stands beside the search icon.
        assertEquals(View.GONE, smsSheet.findViewById(R.id.searchBar).findViewById(R.id.tvTitle).getVisibility());
        smsSheet.findViewById(R.id.searchImageView).performClick();
        assertEquals(View.VISIBLE, smsSheet.findViewById(R.id.searchEditText).getVisibility());
        // The field takes the sheet's width (not the search icon's 48 px column).
        View field = smsSheet.findViewById(R.id.searchEditText);
        waitFor(() -> field.getWidth() > 0);
        assertEquals(smsSheet.findViewById(android.R.id.content).getWidth(), field.getWidth());
        Screens.row(smsSheet.findViewById(R.id.rvActionShare), "短讯").performClick();
        Intent chooser = nextStarted();
        Intent sms = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sms:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains("/f/1"));

        // To WeChat, on a device where it is installed (signed as its SDK expects): the SDK's
        // request to WeChat carries the post's title, text and link.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        Screens.row(shareSheet(1).findViewById(R.id.rvActionShare), "微信好友").performClick();
        Intent[] toWeChat = {null};
        waitFor(() -> toWeChat[0] != null || (toWeChat[0] = nextStarted()) != null);
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat[0].getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertTrue(req.message.title, req.message.title.contains("Ada"));
        assertEquals("Linen for the hot days #summer", req.message.description);
        String link = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(link, link.startsWith("https://shop.example/f/1"));

        // The same post previewed before it goes to WeChat: the preview's submit sends it there too.
        Post post = ServiceProvider.getInstance().getSearchApi().searchPosts(Map.of("postid", "1")).execute().body().getPageData().get(0);
        Activity review = JobRun.open(new Intent(RuntimeEnvironment.getApplication(), SharingReviewActivity.class)
                .putExtra("extraDataKey", ShareManager.ShareType.POST)
                .putExtra("SHARE_TYPE_INTENT", ShareManager.ShareChannel.WECHAT_FRIEND).putExtra("extraData", post));
        review.findViewById(R.id.btnSubmit).performClick();
        Intent[] reviewed = {null};
        waitFor(() -> reviewed[0] != null || (reviewed[0] = nextStarted()) != null);
        assertEquals("com.tencent.mm", reviewed[0].getComponent().getPackageName());
        WXWebpageObject page = (WXWebpageObject) new SendMessageToWX.Req(reviewed[0].getExtras()).message.mediaObject;
        assertTrue(page.webpageUrl, page.webpageUrl.startsWith("https://shop.example/f/1"));
    }
}
