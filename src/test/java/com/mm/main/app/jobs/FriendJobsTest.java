package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.signup.SignupLoginActivity;
import com.mm.main.app.fragment.UserSelfProfileFragment;
import com.mm.main.app.manager.CacheManager;
import com.mm.main.app.manager.LoginManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.manager.UserSession;
import com.mm.main.app.schema.FriendRequest;
import com.mm.main.app.schema.User;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import server.ShopServer;

/**
 * One user finds another by name, sends a friend request from the profile, and the other accepts it
 * from the contact list: both list each other, and the request cannot be accepted twice. Quinn's
 * alias for Paul is back after Quinn's next login. Two accepts in a row on a slow line each mark their own request.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static List<String> friendsOf(String userKey) throws Exception {
        return ServiceProvider.getInstance().getFriendApi().getFriends(userKey).execute().body()
                .stream().map(User::getUserKey).collect(Collectors.toList());
    }

    /** A user's profile screen (UserSelfProfileFragment, which offers the alias editor on another user's profile). */
    private static Activity profileOf(String userKey) throws Exception {
        return JobRun.open(new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class)
                .putExtra("ARG_FRAGMENT_CLASS", UserSelfProfileFragment.class.getName())
                .putExtra("ARG_ARGUMENT", UserSelfProfileFragment.newInstance(userKey).getArguments()));
    }

    @Test
    public void requestFromTheProfileIsAcceptedFromTheContactList() throws Exception {
        String quinnKey = JobRun.signUp(server, "13900050001", "quinnfriend").body().getUserKey();
        String paulKey = JobRun.signUpAndLogIn(server, "13900050002", "paulfriend").getUserKey();

        // Paul finds Quinn by name from "Add friends" and opens the profile.
        Activity addFriends = JobRun.openUrl("https://m.store.example/contact/add");
        String searchUser = StringUtils2.getLocalizedString("LB_CA_IM_SEARCH_USER");
        Screens.row(Screens.listWith(addFriends, searchUser), searchUser).performClick();
        EditText search = (EditText) Screens.shown(addFriends, R.id.searchEditText);
        // The search field says what it is for.
        assertEquals(addFriends.getString(R.string.LB_SEARCH), search.getHint().toString());
        search.setText("quinnf");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = Screens.listWith(addFriends, "quinnfriend");
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlProfile).performClick();

        // The friend request button shows once Paul follows Quinn.
        Screens.shown(addFriends, R.id.btnFollow).performClick();
        TextView addFriend = (TextView) Screens.shown(addFriends, R.id.btnChat);
        assertEquals(addFriends.getString(R.string.LB_CHAT_REQ), addFriend.getText().toString());
        addFriend.performClick();
        // The header row is bound again (maybe to a new holder) once the request is sent.
        String cancel = addFriends.getString(R.string.LB_CHAT_REQ_CANCEL);
        waitFor(() -> Screens.texts(addFriends.getWindow().getDecorView()).contains(cancel));

        // Quinn accepts it from the contact list's requests tab; the row then reads accepted.
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("quinnfriend", "secret-quinnfriend", "")).execute());
        Activity contacts = JobRun.openUrl("https://m.store.example/contact/friend");
        // Quinn has no friends yet: the list says so and offers to add friends, under its title.
        waitFor(() -> Screens.texts(contacts.getWindow().getDecorView()).containsAll(List.of(contacts.getString(R.string.LB_CA_FRIEND_LIST),
                contacts.getString(R.string.LB_SEARCH_NO_RESULT), contacts.getString(R.string.LB_CA_IM_FIND_USER_ADD))));
        ViewGroup tabs = (ViewGroup) ((ViewGroup) Screens.shown(contacts, R.id.tabs)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        RecyclerView requests = Screens.listWith(contacts, "paulfriend");
        View request = Screens.row(requests, "paulfriend");
        // The request is one row that fits the list: avatar, name, Accept and Delete side by side.
        assertTrue(request.getHeight() <= requests.getHeight());
        int right = 0;
        for (int id : new int[] {R.id.imgProfile, R.id.tvUserName, R.id.btnAccept, R.id.btnDelete}) {
            View part = request.findViewById(id);
            Rect at = new Rect(0, 0, part.getWidth(), part.getHeight());
            ((ViewGroup) request).offsetDescendantRectToMyCoords(part, at);
            assertTrue(at.left >= right && at.width() > 0 && at.top >= 0 && at.bottom <= request.getHeight());
            right = at.right;
        }
        assertTrue(right <= request.getWidth());
        View accept = request.findViewById(R.id.btnAccept);
        accept.performClick();
        String accepted = contacts.getString(R.string.LB_CA_IM_ACCEPTED);
        waitFor(() -> Screens.texts(requests).contains(accepted));

        waitFor(() -> {
            try {
                return friendsOf(quinnKey).contains(paulKey);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(List.of(paulKey), friendsOf(quinnKey));
        assertEquals(List.of(quinnKey), friendsOf(paulKey));

        FriendRequest again = new FriendRequest();
        again.setUserKey(quinnKey);
        again.setToUserKey(paulKey);
        assertFalse(ServiceProvider.getInstance().getFriendApi().acceptFriendRequest(again).execute().isSuccessful());

        // Quinn names Paul from Paul's profile, logs out, and logs in again after the app starts anew: Paul's
        // profile shows the alias, with Paul's own name on its "User name:" line.
        Activity profile = profileOf(paulKey);
        // Once Paul's profile has loaded: before, the alias would be saved for no user.
        waitFor(() -> Screens.texts(profile.getWindow().getDecorView()).contains("paulfriend"));
        Screens.shown(profile, R.id.btnEditAlias).performClick();
        EditText alias = (EditText) Screens.shown(profile, R.id.editAlias);
        alias.setText("Cousin Paul");
        alias.onEditorAction(EditorInfo.IME_ACTION_SEND);
        String userNameLine = StringUtils2.getLocalizedString("LB_CA_USERNAME") + ":paulfriend";
        waitFor(() -> Screens.texts(profile.findViewById(R.id.tvSubName)).contains(userNameLine));
        LoginManager.getInstance().logout(profile, SignupLoginActivity.class);
        // The app started again: its refresh times are kept in memory only, so its first login fetches the aliases.
        Field lastLongRefresh = CacheManager.class.getDeclaredField("lastLongRefresh");
        lastLongRefresh.setAccessible(true);
        lastLongRefresh.set(CacheManager.getInstance(), null);
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("quinnfriend", "secret-quinnfriend", "")).execute());
        waitFor(() -> UserSession.getInstance().getAlias(paulKey).equals("Cousin Paul"));
        Activity reopened = profileOf(paulKey);
        waitFor(() -> Screens.texts(reopened.findViewById(R.id.tvDisplayName)).contains("Cousin Paul")
                && Screens.texts(reopened.findViewById(R.id.tvSubName)).contains(userNameLine));

        secondAcceptAnsweredAfterTheFirstOnesReloadMarksTheUserTapped();
    }

    /**
     * On a slow line a second Accept is answered after the reload that the first one's answer sent: the reload lists
     * one row fewer, and the second answer marks the user tapped, not the row now at the tapped place (nor past the end).
     */
    private static void secondAcceptAnsweredAfterTheFirstOnesReloadMarksTheUserTapped() throws Exception {
        String[] keys = new String[3];
        String[] names = {"annrequest", "benrequest", "cayrequest"};
        String rayKey = JobRun.signUp(server, "13900050010", "rayrequests").body().getUserKey();
        for (int i = 0; i < 3; i++) {
            keys[i] = JobRun.signUpAndLogIn(server, "1390005001" + (i + 1), names[i]).getUserKey();
            ServiceProvider.getInstance().getFriendApi().sendFriendRequest(JobRun.friendRequest(keys[i], rayKey)).execute();
        }
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi()
                .login(new LoginRequest("rayrequests", "secret-rayrequests", "")).execute());
        Activity contacts = JobRun.openUrl("https://m.store.example/contact/friend");
        ((ViewGroup) ((ViewGroup) Screens.shown(contacts, R.id.tabs)).getChildAt(0)).getChildAt(1).performClick();
        RecyclerView requests = Screens.listWith(contacts, names[2]);

        // Each accept's answer is held until let go, and, once asked, each reload of the requests.
        List<CountDownLatch> accepts = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch reloads = new CountDownLatch(1);
        AtomicBoolean holdReloads = new AtomicBoolean();
        MockWebServer web = ReflectionHelpers.getField(server, "web");
        Dispatcher shop = ReflectionHelpers.getField(web, "dispatcher");
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().contains("friend/request/accept")) {
                    CountDownLatch accept = new CountDownLatch(1);
                    accepts.add(accept);
                    accept.await();
                } else if (holdReloads.get() && request.getPath().contains("friend/request/receive")) {
                    reloads.await();
                }
                return shop.dispatch(request);
            }
        });
        try {
            String accepted = contacts.getString(R.string.LB_CA_IM_ACCEPTED);
            Screens.row(requests, names[0]).findViewById(R.id.btnAccept).performClick();
            waitFor(() -> accepts.size() == 1);
            Screens.row(requests, names[2]).findViewById(R.id.btnAccept).performClick();
            waitFor(() -> accepts.size() == 2);
            // The first answer, then its reload, which lists the two users left.
            accepts.get(0).countDown();
            waitFor(() -> !Screens.texts(requests).contains(names[0]) && Screens.texts(requests).contains(names[1]));
            holdReloads.set(true);
            accepts.get(1).countDown();
            waitFor(() -> {
                try {
                    return Screens.texts(Screens.row(requests, names[2])).contains(accepted);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            });
            assertFalse(Screens.texts(Screens.row(requests, names[1])).contains(accepted));
            reloads.countDown();
            waitFor(() -> requests.getAdapter().getItemCount() == 1 && Screens.texts(requests).contains(names[1]));
            assertEquals(View.VISIBLE, Screens.row(requests, names[1]).findViewById(R.id.btnAccept).getVisibility());
        } finally {
            web.setDispatcher(shop);
        }
        assertEquals(List.of(keys[0], keys[2]), friendsOf(rayKey));

        // A search on the requests tab that finds nothing says so; once cleared, the last request is deleted.
        EditText search = (EditText) Screens.shown(contacts, R.id.searchEditText);
        search.setText("qqq");
        waitFor(() -> Screens.texts((View) requests.getParent()).contains(contacts.getString(R.string.LB_SEARCH_NO_RESULT)));
        search.setText("");
        Screens.row(Screens.listWith(contacts, names[1]), names[1]).findViewById(R.id.btnDelete).performClick();
        waitFor(() -> Screens.texts(requests).contains(contacts.getString(R.string.LB_CA_IM_DELETED)));
        assertTrue(ServiceProvider.getInstance().getFriendApi().getFriendRequests(rayKey).execute().body().isEmpty());
    }
}
