/*
 * Prepares an account whose WeChat identity is already linked through the auth API, then signs in
 * through the real screens. installWeChat registers a package that the WeChat SDK accepts as
 * WeChat. signInWithWeChat then taps the WeChat button, checks the auth request sent to that
 * package, and replies to the app's WXEntryActivity with a response built as the SDK builds it.
 * The test waits for the home page to be started and checks that the session holds the same user
 * key with a valid status. installWeChat has to run before signInWithWeChat, since the button's
 * request is expected to target the package it installs.
 */
package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.HomePageActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.request.ActivateWeChatRequest;
import com.mm.main.app.schema.request.LoginWeChatRequest;
import com.mm.main.app.schema.request.MobileVerifySmsSendRequest;
import com.mm.main.app.service.AuthApi;
import com.mm.storefront.app.R;
import com.mm.storefront.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import server.ShopServer;

/** A returning WeChat user signs in with WeChat, on a device where WeChat is installed and answers the app's request with its authorization code. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginJobsTest {

    /**
     * Shared by the class; set once in startServer before the test signs up.
     */
    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void aWeChatUserWithAnActivatedAccountSignsIn() throws Exception {
        // Wendy's account, whose WeChat identity (the code WeChat gives) she activated with her phone earlier.
        String userKey = JobRun.signUp(server, "13900130001", "wendy").body().getUserKey();
        // Every call here goes straight to the server through the app's AuthApi, with no screens
        // involved.
        AuthApi auth = ServiceProvider.getInstance().getAuthApi();
        // A first WeChat login with the code returns a token, which the activation below takes as
        // its access token.
        String pending = auth.loginWeChat(new LoginWeChatRequest("wx-wendy", null, null)).execute().body().getToken();
        // An SMS verification is sent to the phone the account signed up with; its verification id
        // and the code the server recorded prove the phone during activation.
        MobileVerifySmsSendRequest send = new MobileVerifySmsSendRequest();
        send.setMobileCode("+86");
        send.setMobileNumber("13900130001");
        ActivateWeChatRequest activate = new ActivateWeChatRequest();
        activate.setAccessToken(pending);
        activate.setMobileCode("+86");
        activate.setMobileNumber("13900130001");
        activate.setMobileVerificationId(auth.sendMobileVerificationSms(send).execute().body().getMobileVerificationId());
        activate.setMobileVerificationToken(server.smsCodeFor("13900130001"));
        // Activation links the WeChat identity to that phone's account, so a later WeChat login
        // with the same code finds this account.
        assertTrue(auth.activateWeChat(activate).execute().isSuccessful());

        // Must come before the tap, which is expected to send its request to the package installed
        // here.
        installWeChat();
        // A fresh sign-up/login screen, taken through its full lifecycle by setup, is the one
        // whose button is tapped.
        signInWithWeChat(Robolectric.buildActivity(SignupLoginActivity.class).setup().get(), "wx-wendy");

        // A one-element array lets the lambda keep the intent it gets; once set, the short-circuit
        // stops further nextStarted calls, so a later intent cannot replace it.
        Intent[] home = {null};
        waitFor(() -> home[0] != null || (home[0] = nextStarted()) != null);
        // Compared by class name because the intent has only been started, not launched.
        assertEquals(HomePageActivity.class.getName(), home[0].getComponent().getClassName());
        // The session holds the key of the account activated above, showing the WeChat login
        // reached that account.
        assertEquals(userKey, UserSession.getInstance().getUserKey());
        assertEquals(UserStatus.VALID_USER, LoginManager.getInstance().getUserStatus());
    }

    /** Makes the test device one where WeChat is installed (signed as its SDK expects). */
    public static void installWeChat() throws Exception {
        // A package named as WeChat, carrying the signature the SDK compares against.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // The SDK's signature constant is not public, so setAccessible is needed before get, and
        // get(null) reads it as a static field.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        weChat.signatures = new Signature[] {new Signature((String) signature.get(null))};
        // Robolectric's package manager now reports this package, so lookups of it from the SDK
        // find it installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** Taps the sign-up/login screen's WeChat button; WeChat answers the app's entry screen with the code, as its SDK sends it. */
    public static void signInWithWeChat(Activity signupLogin, String code) throws Exception {
        // Tapping should start an intent to WeChat's package that asks for the user-info scope.
        signupLogin.findViewById(R.id.tvWeChatLogin).performClick();
        Intent toWeChat = nextStarted();
        assertEquals("com.tencent.mm", toWeChat.getComponent().getPackageName());
        // SendAuth.Req reads its fields back from the intent's extras, which the app wrote when it
        // sent the request.
        assertEquals("snsapi_userinfo", new SendAuth.Req(toWeChat.getExtras()).scope);

        // errCode 0 is the SDK's success code; code is the value the app sends on to the server to
        // log in.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        resp.code = code;
        // The target is the app's own entry activity, and the response is written into the bundle
        // it receives.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // The wrapper makes the sending context report WeChat's package name, so the message is
        // sent as if WeChat were the sender.
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        // send only starts the intent; nextStarted takes it so it can be completed and opened.
        Intent answer = nextStarted();
        // The token-key extra is set before opening, and the entry activity receives it together
        // with the response bundle.
        answer.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        JobRun.open(answer);
    }
}
