package com.mm.main.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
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
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import retrofit2.Response;
import server.ShopServer;

/** A signed-in user opens the settings, taps Log out and confirms; the session ends and the sign-up/login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class LogoutFromSettingsTest {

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

    private static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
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

    @Test
    public void logOutEndsTheSession() throws Exception {
        boolean[] loggedIn = {false};
        LoginManager.getInstance().loginWithCallback(RuntimeEnvironment.getApplication(), signUp("13900008811", "dora"),
                new LoginManager.LoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        loggedIn[0] = true;
                    }

                    @Override
                    public void onLoginFailure() {
                    }
                });
        waitFor(() -> loggedIn[0]);

        assertTrue(UrlRouter.getInstance().openUrl("https://m.store.example/setting"));
        Intent settingsIntent = nextStarted();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> host = (Class<? extends Activity>) Class.forName(settingsIntent.getComponent().getClassName());
        Activity settings = Robolectric.buildActivity(host, settingsIntent).setup().get();

        RecyclerView list = settings.findViewById(R.id.listView);
        // Log out is the last row.
        int last = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(last);
        waitFor(() -> list.findViewHolderForAdapterPosition(last) != null);
        View logOut = list.findViewHolderForAdapterPosition(last).itemView;
        logOut.findViewById(R.id.btnLogoutProfile).performClick();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertNotNull(prompt);
        prompt.findViewById(android.R.id.button1).performClick();
        waitFor(() -> LoginManager.getInstance().getUserStatus() == UserStatus.LOGGED_OUT);

        assertEquals("", UserSession.getInstance().getToken());
        assertEquals("", UserSession.getInstance().getUserKey());
        assertEquals(SignupLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
