package com.mm.main.app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.request.MobileVerifySmsSendRequest;
import com.mm.main.app.schema.request.SignupRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.schema.response.MobileVerifySmsSendResponse;
import com.mm.storefront.app.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import retrofit2.Response;
import server.ShopServer;

/**
 * What the job tests share: the server replacement on this machine with the app's server setting
 * pointed at it, users signed up by SMS and logged in as the app logs them in, the main looper run
 * until a screen has what it waits for, and the screen that a tap or a route URL opens.
 */
public final class JobRun {

    private JobRun() {
    }

    /**
     * Starts the server replacement and points the app's address settings at it (the shop server, courier
     * tracking, the VIP page, Weibo); call before the app's first request (each is read once).
     */
    public static ShopServer startServer() throws IOException {
        ShopServer server = ShopServer.start();
        System.setProperty("mm.server.host", server.url());
        System.setProperty("mm.kuaidi100.url", server.url());
        System.setProperty("mm.vip.url", server.url() + "/");
        System.setProperty("mm.weibo.api.url", server.url() + "/");
        return server;
    }

    /** Runs the main looper, with its clock, until the condition holds (40 s at most: a loaded machine is slow). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A friend request from one user to another, as the friend screens send (and accept) it. */
    public static FriendRequest friendRequest(String from, String to) {
        FriendRequest request = new FriendRequest();
        request.setUserKey(from);
        request.setToUserKey(to);
        return request;
    }

    /** Signs a new user up with the SMS code the server sent; the password is "secret-" + name. */
    public static Response<LoginResponse> signUp(ShopServer server, String phone, String name) throws IOException {
        MobileVerifySmsSendRequest send = new MobileVerifySmsSendRequest();
        send.setMobileCode("+86");
        send.setMobileNumber(phone);
        MobileVerifySmsSendResponse sent = ServiceProvider.getInstance().getAuthApi()
                .sendMobileVerificationSms(send).execute().body();
        SignupRequest signup = new SignupRequest();
        signup.setMobileCode("+86");
        signup.setMobileNumber(phone);
        signup.setMobileVerificationId(sent.getMobileVerificationId());
        signup.setMobileVerificationToken(server.smsCodeFor(phone));
        signup.setUserName(name);
        signup.setPassword("secret-" + name);
        return ServiceProvider.getInstance().getAuthApi().signup(signup).execute();
    }

    /** Logs the login in as the app does after its sign-up screens, and waits until it has. */
    public static LoginResponse logIn(Response<LoginResponse> login) throws InterruptedException {
        boolean[] loggedIn = {false};
        LoginManager.getInstance().loginWithCallback(RuntimeEnvironment.getApplication(), login, new LoginManager.LoginCallback() {
            @Override
            public void onLoginSuccess() {
                loggedIn[0] = true;
            }

            @Override
            public void onLoginFailure() {
            }
        });
        waitFor(() -> loggedIn[0]);
        return login.body();
    }

    /** Signs a new user up and logs it in. */
    public static LoginResponse signUpAndLogIn(ShopServer server, String phone, String name) throws Exception {
        return logIn(signUp(server, phone, name));
    }

    /** The intent of the activity started last, or null. */
    public static Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until a screen is started with an intent that matches, past others started meanwhile, and returns that intent. */
    public static Intent nextStarted(Predicate<Intent> matches) throws InterruptedException {
        Intent[] found = {null};
        waitFor(() -> {
            for (Intent next = nextStarted(); next != null && found[0] == null; next = nextStarted()) {
                found[0] = matches.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Taps the form's button that opens the product search, searches the word, and gives the screen that the form opens with its result. */
    public static Intent searchProducts(Activity form, View button, String word) throws Exception {
        while (nextStarted() != null) {
            // screens started before the tap
        }
        button.performClick();
        Intent searching = nextStarted();
        Activity search = open(searching);
        EditText box = search.findViewById(R.id.searchEditText);
        box.setText(word);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(form).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return nextStarted(i -> i.getComponent() != null && !i.getComponent().getClassName().equals(search.getClass().getName()));
    }

    /** Creates, starts and resumes the activity that the intent names. */
    public static Activity open(Intent intent) throws ClassNotFoundException {
        assertNotNull(intent);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens a URL through the app's router, as a tap's handler does, and sets up the screen it starts. */
    public static Activity openUrl(String url) throws ClassNotFoundException {
        assertTrue(url, UrlRouter.getInstance().openUrl(url));
        return open(nextStarted());
    }

    /** Picks the user's profile from the contacts, which opens the older four-tab shell on its profile tab. */
    public static FragmentActivity openFourTabShell(String profileKey) throws ClassNotFoundException {
        FragmentActivity contacts = (FragmentActivity) openUrl("https://m.store.example/contact/friend");
        contacts.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .onActivityResult(9900, Activity.RESULT_OK, new Intent().putExtra("PUBLIC_USER_KEY", profileKey));
        return (FragmentActivity) open(nextStarted());
    }

    /** Taps the four-tab shell's tab as a finger does. */
    public static void tapTab(Activity shell, MainTab tab) {
        View view = ((TabHost) shell.findViewById(R.id.fragment_tab_host)).getTabWidget().getChildAt(tab.ordinal());
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
