/*
 * Runs the Retrofit services that ServiceProvider builds against a MockWebServer, to check request
 * headers and how ApiCallback handles error, retry, logout and upgrade answers. The server's
 * dispatcher serves answers queued per path and records every request. Each test queues its
 * answers, fetches the profile through ServiceProvider.enqueue with a Recorder, and pumps the main
 * looper with waitFor or settle. The assertions then look at what reached the Recorder, which
 * dialog is shown, how many requests were sent and which activity was started next. The answer
 * queues and the request log are static, cleared before each test, and any dialogs left open are
 * dismissed after it.
 */
package com.mm.main.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.Button;
import android.widget.TextView;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.navigation.UserStatus;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.storefront.app.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import retrofit2.Response;

/**
 * The app layer's request headers (HttpManager.headerInterceptor) and ApiCallback's handling of
 * error and upgrade answers, through the Retrofit services that ServiceProvider builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    /**
     * The path getUser requests; tests queue answers here and count requests to it.
     */
    private static final String PROFILE = "/api/user/view";

    // ServiceProvider reads the server's address once per process: one server for the class.
    private static MockWebServer server;
    /**
     * Written by the test thread and read by the dispatcher, which MockWebServer runs on its own
     * threads, hence the concurrent map.
     */
    private static final Map<String, Deque<MockResponse>> answers = new ConcurrentHashMap<>();
    private static final List<RecordedRequest> received = new CopyOnWriteArrayList<>();

    /**
     * Built fresh for each test and passed to every Recorder as its context, which the dialogs
     * need.
     */
    private StorefrontActivity activity;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new MockWebServer();
        // Answers are queued per path; a path with none left gets a 404 with an empty object.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Keyed by the encoded path without its query, so /api/user/view?userkey=u1&cc=CHS
                // looks up /api/user/view.
                Deque<MockResponse> queue = answers.get(request.getRequestUrl().encodedPath());
                // poll removes the head, so each queued answer serves exactly one request, in the
                // order queued.
                MockResponse next = queue == null ? null : queue.poll();
                // Recorded once its answer is taken, so a request seen here no longer takes one queued after.
                received.add(request);
                return next != null ? next : new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
        // Set before any service is built, so ServiceProvider's one read of the host finds this
        // server.
        System.setProperty("mm.server.host", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws IOException {
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Clears earlier tests' leftover answers and requests, so counts such as
        // requestsTo(PROFILE).size() see only this test.
        answers.clear();
        received.clear();
        activity = Robolectric.buildActivity(StorefrontActivity.class).setup().get();
    }

    @After
    public void closeDialogs() {
        // Dismisses every dialog still shown, so none stays open once the test ends.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    private static void answer(String path, MockResponse response) {
        // The queue is created on first use per path, and later answers are appended behind it.
        answers.computeIfAbsent(path, p -> new ArrayDeque<>()).add(response);
    }

    private static MockResponse error(int code, String appCode) {
        // The AppCode in the body chooses the text the error dialog shows; the tests below check
        // it.
        return new MockResponse().setResponseCode(code)
                .setBody("{\"AppCode\":\"" + appCode + "\",\"Message\":\"server text\"}");
    }

    /** Runs the main looper, where Retrofit delivers the callbacks, until done or 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 passes of 20 ms, about 10 s. On timeout it returns without failing, and the
        // assertions that follow report the failure.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper for a while, for answers that must lead to no callback. */
    private static void settle() throws InterruptedException {
        // A fixed 25 passes of 20 ms, about half a second, for a dialog or callback to appear if
        // one were going to.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static List<RecordedRequest> requestsTo(String path) {
        // Scans the log for requests with exactly this encoded path, in the order they were
        // received.
        List<RecordedRequest> found = new CopyOnWriteArrayList<>();
        for (RecordedRequest request : received) {
            if (request.getRequestUrl().encodedPath().equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    /** Logs in by password as the login screens do; returns once the profile request is sent. */
    private static void logIn(String token) throws Exception {
        // The queued login answer gives the token and user key u1 that LoginManager will store.
        answer("/api/auth/login", new MockResponse().setBody("{\"Token\":\"" + token + "\",\"UserKey\":\"u1\"}"));
        // Runs synchronously on the test thread, so the response is ready to hand to LoginManager.
        Response<LoginResponse> login = ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("amy", "secret", "device-1")).execute();
        // Both callback methods are empty. The test waits instead for the profile request below.
        LoginManager.getInstance().loginWithCallback(RuntimeEnvironment.getApplication(), login,
                new LoginManager.LoginCallback() {
                    @Override public void onLoginSuccess() { }
                    @Override public void onLoginFailure() { }
                });
        // The profile request follows a successful login, so its arrival shows the session is in
        // place.
        waitFor(() -> !requestsTo(PROFILE).isEmpty());
    }

    private static String dialogText(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view.getText().toString();
    }

    /** Records what reaches the caller. */
    private static class Recorder extends ApiCallback<User> {
        /**
         * Each response handed on by ApiCallback is appended; tests check the sizes to see whether
         * the caller was reached.
         */
        final List<Response<User>> successes = new CopyOnWriteArrayList<>();
        final List<Response<User>> errors = new CopyOnWriteArrayList<>();

        Recorder(Context context) {
            super(context);
        }

        /**
         * The extra code is the HTTP status this caller expects to handle itself; the 409 test
         * shows such an answer going to onErrorResponse with no dialog.
         */
        Recorder(Context context, int expectedCode) {
            super(context, expectedCode);
        }

        @Override
        public void onSuccess(Response<User> response) {
            successes.add(response);
        }

        @Override
        public void onErrorResponse(Response<User> response) {
            errors.add(response);
        }
    }

    private void fetchProfile(Recorder callback) {
        // Always requests user u1, which is what the queued bodies and the userkey check expect.
        ServiceProvider.enqueue(ServiceProvider.getInstance().getUserApi().getUser("u1"), callback);
    }

    // region request headers

    @Test
    public void loginSendsNoTokenAndTheNextRequestsCarryIt() throws Exception {
        logIn("tok-123");
        String version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;

        RecordedRequest login = requestsTo("/api/auth/login").get(0);
        // The login request carries an Authorization header with an empty value, not a missing
        // header.
        assertEquals("", login.getHeader("Authorization"));
        assertEquals(version, login.getHeader("AppVersion"));
        assertEquals("Android", login.getHeader("Platform"));
        // POST requests get no language parameter
        assertNull(login.getRequestUrl().queryParameter("cc"));

        RecordedRequest profile = requestsTo(PROFILE).get(0);
        // The token from the login answer is sent as it is, with no prefix.
        assertEquals("tok-123", profile.getHeader("Authorization"));
        assertEquals(version, profile.getHeader("AppVersion"));
        assertEquals("Android", profile.getHeader("Platform"));
        // The app's screens run in Simplified Chinese (BaseFragmentActivity), so its language code is CHS
        assertEquals("CHS", profile.getRequestUrl().queryParameter("cc"));
        // The user key from fetchProfile travels as the userkey query parameter.
        assertEquals("u1", profile.getRequestUrl().queryParameter("userkey"));
    }

    // endregion

    // region error answers

    @Test
    public void errorAnswerShowsTheAppsMessageForItsCode() throws Exception {
        // A 400 whose AppCode has a string resource; the dialog should show that string in place
        // of the server's own message.
        answer(PROFILE, error(400, "MSG_ERR_CA_INVALID_CREDENTIALS"));
        Recorder callback = new Recorder(activity);
        fetchProfile(callback);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.MSG_ERR_CA_INVALID_CREDENTIALS), dialogText(dialog, R.id.errorContent));
        // The dialog takes the answer: neither onSuccess nor onErrorResponse is called.
        assertTrue(callback.successes.isEmpty());
        assertTrue(callback.errors.isEmpty());
    }

    @Test
    public void errorCodeWithoutAStringIsShownAsItIs() throws Exception {
        // The AppCode has no matching string, so the dialog falls back to the code text itself.
        answer(PROFILE, error(400, "MSG_ERR_NO_SUCH_TEXT"));
        fetchProfile(new Recorder(activity));

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("MSG_ERR_NO_SUCH_TEXT", dialogText(ShadowDialog.getLatestDialog(), R.id.errorContent));
    }

    @Test
    public void emptyStateCodesShowNoDialog() throws Exception {
        // A 404 with this cart code leads to neither a dialog nor a callback.
        answer(PROFILE, error(404, "MSG_ERR_CART_NOT_FOUND"));
        Recorder callback = new Recorder(activity);
        fetchProfile(callback);

        waitFor(() -> !requestsTo(PROFILE).isEmpty());
        // Waiting for the request alone is too early; settle gives a dialog or callback time to
        // appear before the nulls are checked.
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(callback.successes.isEmpty());
        assertTrue(callback.errors.isEmpty());
    }

    @Test
    public void expectedCodeGoesToTheCallerInsteadOfADialog() throws Exception {
        // The same AppCode as the dialog test, but on a status the Recorder declared as expected.
        answer(PROFILE, error(409, "MSG_ERR_CA_INVALID_CREDENTIALS"));
        Recorder callback = new Recorder(activity, 409);
        fetchProfile(callback);

        waitFor(() -> !callback.errors.isEmpty());
        assertEquals(1, callback.errors.size());
        assertEquals(409, callback.errors.get(0).code());
        // getErrorMessage maps the AppCode in the error body to the same string the dialog would
        // have shown.
        assertEquals(activity.getString(R.string.MSG_ERR_CA_INVALID_CREDENTIALS),
                ErrorDialogUtils.getErrorMessage(callback.errors.get(0)));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void unavailableServerIsRetriedThreeTimesThenDropped() throws Exception {
        // Four 503s followed by a success; only the first four are taken, so the success is never
        // served.
        for (int i = 0; i < 4; i++) {
            answer(PROFILE, new MockResponse().setResponseCode(503));
        }
        answer(PROFILE, new MockResponse().setBody("{\"UserKey\":\"u1\"}"));
        Recorder callback = new Recorder(activity);
        fetchProfile(callback);

        // The retries wait 2 to 30 seconds each on the main looper's clock.
        for (int i = 0; i < 500 && requestsTo(PROFILE).size() < 4; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        }
        // Further passes give a fifth request room to appear before the count is checked.
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        }
        // One request plus three retries make 4, after which the request is dropped with no
        // callback and no dialog.
        assertEquals(4, requestsTo(PROFILE).size());
        assertTrue(callback.successes.isEmpty());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void retriedRequestDeliversTheLaterAnswer() throws Exception {
        // A 502 is retried as well; its retry is served the queued success.
        answer(PROFILE, new MockResponse().setResponseCode(502));
        answer(PROFILE, new MockResponse().setBody("{\"UserKey\":\"u1\"}"));
        Recorder callback = new Recorder(activity);
        fetchProfile(callback);

        for (int i = 0; i < 500 && callback.successes.isEmpty(); i++) {
            Thread.sleep(20);
            // Advancing 11 s per pass is enough for the retry here; the loop stops as soon as the
            // success is delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        }
        assertEquals(1, callback.successes.size());
        assertEquals("u1", callback.successes.get(0).body().getUserKey());
        // Exactly 2 requests, the failed one and its retry, so the success is not fetched twice.
        assertEquals(2, requestsTo(PROFILE).size());
    }

    // endregion

    // region log in again, upgrade

    @Test
    public void unauthorizedAnswerAsksTheUserToLogInAgainAndLogsOut() throws Exception {
        logIn("tok-old");
        assertEquals(UserStatus.VALID_USER, LoginManager.getInstance().getUserStatus());

        answer(PROFILE, error(401, "MSG_ERR_USER_UNAUTHORIZED"));
        // Even a caller that expects this code gets nothing: the session is over.
        Recorder callback = new Recorder(activity, 401);
        fetchProfile(callback);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The re-login dialog puts its text in txvContent, not in the errorContent used by error
        // dialogs.
        assertEquals(activity.getString(R.string.MSG_ERR_USER_UNAUTHORIZED), dialogText(dialog, R.id.txvContent));
        assertTrue(callback.errors.isEmpty());
        assertTrue(callback.successes.isEmpty());

        Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(button.isShown());
        button.performClick();
        // Runs the work the button's click handler posted before the session is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(UserStatus.LOGGED_OUT, LoginManager.getInstance().getUserStatus());
        // Logging out leaves the session token as an empty string.
        assertEquals("", UserSession.getInstance().getToken());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The login screen is the activity the logout starts next.
        assertEquals(SignupLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void forcedUpgradeWithholdsTheAnswerAndOffersTheDownload() throws Exception {
        // A 200 with a body, but the ForceUpgrade header holds the body back and the AppURL header
        // names the download.
        answer(PROFILE, new MockResponse().setBody("{\"UserKey\":\"u1\"}")
                .setHeader("ForceUpgrade", "true")
                .setHeader("AppURL", "https://download.example/app.apk"));
        Recorder callback = new Recorder(activity);
        fetchProfile(callback);

        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Lets a late onSuccess arrive if it were coming before the empty list is asserted.
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(callback.successes.isEmpty());
        assertEquals(StringUtils2.getLocalizedString("LB_CA_APP_UPDATE_1"), dialogText(dialog, R.id.errorTitle));

        // OK starts a VIEW intent for the AppURL and closes the dialog.
        dialog.findViewById(R.id.buttonOk).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://download.example/app.apk", next.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newerVersionDeliversTheAnswerAndRecommendsTheUpgrade() throws Exception {
        // Only a version header: the answer still reaches onSuccess, and an upgrade dialog is
        // shown next to it.
        answer(PROFILE, new MockResponse().setBody("{\"UserKey\":\"u1\"}")
                .setHeader("AppLatestVersion", "9.0.0"));
        Recorder callback = new Recorder(activity);
        fetchProfile(callback);

        waitFor(() -> !callback.successes.isEmpty());
        assertEquals(1, callback.successes.size());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // Cancel closes the recommendation without starting anything.
        dialog.findViewById(R.id.buttonCancel).performClick();
        assertFalse(dialog.isShowing());
    }

    // endregion
}
