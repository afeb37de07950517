package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mm.main.app.activity.storefront.im.UserChatActivity;
import com.mm.main.app.manager.ImSocketManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Conv;
import com.mm.main.app.schema.IM.SystemMessages.Request.MsgListMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.AckMessage;
import com.mm.main.app.schema.IM.SystemMessages.Response.MsgListResponseMessage;
import com.mm.main.app.schema.Msg;
import com.mm.main.app.schema.request.MobileVerifySmsSendRequest;
import com.mm.main.app.schema.request.SignupRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.ShopServer;

/** A signed-in user opens a chat with a friend, types a message and sends it; the server holds it in their conversation. */
@RunWith(RobolectricTestRunner.class)
public class ChatWithFriendTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
        System.setProperty("mm.server.host", server.url());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static Response<LoginResponse> signUp(String phone, String name) throws Exception {
        MobileVerifySmsSendRequest send = new MobileVerifySmsSendRequest();
        send.setMobileCode("+86");
        send.setMobileNumber(phone);
        MobileVerifySmsSendResponse sent = ServiceProvider.getInstance().getStoreService()
                .sendMobileVerificationSms(send).execute().body();
        SignupRequest signup = new SignupRequest();
        signup.setMobileCode("+86");
        signup.setMobileNumber(phone);
        signup.setMobileVerificationId(sent.getMobileVerificationId());
        signup.setMobileVerificationToken(server.smsCodeFor(phone));
        signup.setUserName(name);
        signup.setPassword("secret-" + name);
        return ServiceProvider.getInstance().getStoreService().signup(signup).execute();
    }

    private static AckMessage<?> sendAndWait(com.mm.main.app.schema.IM.Message message) throws InterruptedException {
        AtomicReference<AckMessage<?>> answer = new AtomicReference<>();
        ImSocketManager.getInstance().sendWithCallback(message, answer::set);
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    @Test
    public void typedMessageReachesTheConversation() throws Exception {
        String friendKey = signUp("13900007711", "bob").body().getUserKey();
        Response<LoginResponse> amy = signUp("13900007722", "amy");
        boolean[] loggedIn = {false};
        LoginManager.getInstance().loginWithCallback(RuntimeEnvironment.getApplication(), amy, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                loggedIn[0] = true;
            }

            @Override
            public void onLoginFailure() {
            }
        });
        waitFor(() -> loggedIn[0]);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserChatActivity.class);
        intent.putExtra("targetUserKey", friendKey);
        UserChatActivity chat = Robolectric.buildActivity(UserChatActivity.class, intent).setup().get();
        waitFor(() -> true);
        ((EditText) chat.findViewById(R.id.chat_edit_text)).setText("Is the linen dress true to size?");
        chat.findViewById(R.id.tvSend).performClick();

        RecyclerView list = chat.findViewById(R.id.chat_list_view);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_edit_text)).getText().toString());

        List<Conv> convs = ImSocketManager.getInstance().getConvs();
        assertEquals(1, convs.size());
        String convKey = convs.get(0).getConvKey();
        List<Msg> msgs = ((MsgListResponseMessage) sendAndWait(new MsgListMessage(convKey)).getAssociatedData()).getMsgList();
        assertEquals(1, msgs.size());
        assertEquals("Is the linen dress true to size?", msgs.get(0).getData());
        assertEquals(amy.body().getUserKey(), msgs.get(0).getSenderUserKey());
    }
}
