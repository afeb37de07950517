/*
 * Tests the follow manager singleton against one MockWebServer started for the whole class. The
 * server's dispatcher answers every path under /api/follow/ with a body that each test sets
 * beforehand and records that path; every other request gets a 404. The two follow tests start a
 * follow and then poll the main looper until their callback flag flips. They then check the
 * manager's followed and pending state and the recorded path. setUp resets the singleton so that
 * state from one test cannot reach the next.
 */
package com.mm.main.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.User;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Draft: needs FollowManager, ServiceProvider and MyApplication in the build. */
@RunWith(RobolectricTestRunner.class)
public class FollowManagerTest {
    // ServiceProvider reads the server's address once per process: one server for the class.
    private static MockWebServer server;
    // The follow calls get this answer; the app's own start-up requests get a 404.
    private static volatile String followAnswer;
    /**
     * Last follow path the dispatcher saw; written on the server's thread and read by the test
     * thread, hence volatile.
     */
    private static volatile String followPath;

    /**
     * Runs once, before any test, so the host property is set before the app first reads it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // RecordedRequest.getPath includes any query string, so this is a prefix match on
                // the full request target.
                if (request.getPath().startsWith("/api/follow/")) {
                    followPath = request.getPath();
                    return new MockResponse().setBody(followAnswer);
                }
                // An empty JSON object with 404, so start-up calls fail quickly instead of hanging
                // on an unanswered dispatch.
                return new MockResponse().setResponseCode(404).setBody("{}");
            }
        });
        server.start();
        // url("/") is the server's base URL, with a trailing slash.
        System.setProperty("mm.server.host", server.url("/").toString());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.shutdown();
    }

    @Before
    public void setUp() {
        // The manager is a process-wide singleton; without this, the user that filterUsers marks
        // as followed would carry into the other tests.
        FollowManager.getInstance().reset();
    }

    @Test
    public void followUser_true_answer_marks_user_followed() throws Exception {
        followAnswer = "true";
        Follow follow = new Follow();
        follow.setToUserKey("u2");
        // One-element array so the anonymous callback can set a flag that the test reads
        // afterwards.
        boolean[] ok = {false};
        FollowManager.getInstance().followUser(RuntimeEnvironment.getApplication(), follow,
                new FollowManager.UserFollowCallback() {
                    @Override public void onSuccess() { ok[0] = true; }
                    @Override public void onFailure() { }
                });
        // Checked before the looper runs, while the request is still in flight, so the user is
        // pending but not yet followed.
        assertTrue(FollowManager.getInstance().isPendingUser("u2"));
        // Polls up to 500 times with a 20 ms sleep, about 10 seconds, idling the main looper each
        // time so callbacks posted to it run.
        for (int i = 0; i < 500 && !ok[0]; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
        assertTrue(ok[0]);
        assertTrue(FollowManager.getInstance().isUserFollowed("u2"));
        assertFalse(FollowManager.getInstance().isPendingUser("u2"));
        // Confirms which endpoint the manager called.
        assertEquals("/api/follow/user/save", followPath);
    }

    @Test
    public void followUser_false_answer_is_a_failure_and_changes_nothing() throws Exception {
        // A body of false must take the onFailure path even though the HTTP status is 200.
        followAnswer = "false";
        Follow follow = new Follow();
        follow.setToUserKey("u3");
        boolean[] failed = {false};
        FollowManager.getInstance().followUser(RuntimeEnvironment.getApplication(), follow,
                new FollowManager.UserFollowCallback() {
                    @Override public void onSuccess() { }
                    @Override public void onFailure() { failed[0] = true; }
                });
        for (int i = 0; i < 500 && !failed[0]; i++) { Thread.sleep(20); ShadowLooper.idleMainLooper(); }
        assertTrue(failed[0]);
        assertFalse(FollowManager.getInstance().isUserFollowed("u3"));
    }

    @Test
    public void filterUsers_drops_followed_users_and_caps_at_limit() {
        // Marks a as followed, using a separate User instance from the one in the list below.
        FollowManager.getInstance().addUser(new User("a"));
        List<User> users = Arrays.asList(new User("a"), new User("b"), new User("c"), new User("d"));
        // Trace: a is dropped as followed, leaving b, c and d; the limit of 2 keeps b and c in
        // their order, and d is cut.
        List<User> result = FollowManager.getInstance().filterUsers(users, true, 2);
        assertEquals(2, result.size());
        assertEquals("b", result.get(0).getUserKey());
        assertEquals("c", result.get(1).getUserKey());
    }
}
