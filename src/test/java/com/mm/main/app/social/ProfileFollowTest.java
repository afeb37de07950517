package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.User;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/**
 * A user opens another user's profile, follows them, opens their followers (and finds themself
 * there), then unfollows them; then follows a curator, opens her About page, and sees "1 following"
 * on their own profile, which offers no follow buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFollowTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static List<String> followersOf(String userKey) throws Exception {
        List<String> names = new ArrayList<>();
        for (User user : ServiceProvider.getInstance().getFollowApi().getUserFollowing(userKey, 0, 10).execute().body()) {
            names.add(user.getDisplayName());
        }
        return names;
    }

    @Test
    public void followAnotherUserFromTheirProfile() throws Exception {
        String amyKey = JobRun.signUp(server, "13900021111", "amy").body().getUserKey();
        // Two others follow amy first, so her followers list has several rows.
        Follow follow = new Follow();
        follow.setToUserKey(amyKey);
        for (String[] other : new String[][] {{"13900021133", "cleo"}, {"13900021144", "dan"}}) {
            JobRun.signUpAndLogIn(server, other[0], other[1]);
            assertTrue(ServiceProvider.getInstance().getFollowApi().saveUserFollow(follow).execute().body());
        }
        String bobKey = JobRun.signUpAndLogIn(server, "13900021122", "bob").getUserKey();

        Activity profile = JobRun.openUrl("https://m.store.example/u/" + amyKey);
        waitFor(() -> Views.withText(profile.getWindow().getDecorView(), "amy") != null
                && profile.findViewById(R.id.btnFollow) != null && profile.findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);
        // Her name stands beside her avatar.
        View pic = profile.findViewById(R.id.ivProfilePic);
        int[] picAt = new int[2];
        int[] nameAt = new int[2];
        pic.getLocationOnScreen(picAt);
        Views.withText(profile.getWindow().getDecorView(), "amy").getLocationOnScreen(nameAt);
        assertTrue(nameAt[0] >= picAt[0] + pic.getWidth() && nameAt[1] < picAt[1] + pic.getHeight());
        profile.findViewById(R.id.btnFollow).performClick();
        waitFor(() -> profile.findViewById(R.id.btnUnfollow).getVisibility() == View.VISIBLE);
        assertTrue(followersOf(amyKey).contains("bob"));

        Activity followers = JobRun.open(Views.tap(profile.findViewById(R.id.llFollower)));
        // Each follower is one row, so all three show at once.
        waitFor(() -> Views.withText(followers.getWindow().getDecorView(), "bob") != null);
        for (String name : new String[] {"cleo", "dan"}) {
            assertNotNull(name, Views.withText(followers.getWindow().getDecorView(), name));
        }
        // A row's name shows beside its Follow button, both on the screen.
        TextView cleo = Views.withText(followers.getWindow().getDecorView(), "cleo");
        View followCleo = ((View) cleo.getParent().getParent()).findViewById(R.id.btnFollow);
        int[] cleoAt = new int[2];
        int[] followAt = new int[2];
        cleo.getLocationOnScreen(cleoAt);
        followCleo.getLocationOnScreen(followAt);
        assertTrue(followCleo.isShown() && cleo.getWidth() > 0 && cleoAt[0] + cleo.getWidth() <= followAt[0]
                && followAt[0] + followCleo.getWidth() <= followers.getWindow().getDecorView().getWidth());

        profile.findViewById(R.id.btnUnfollow).performClick();
        // The confirmation offers its two buttons only (no third that does nothing).
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        waitFor(() -> profile.findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);
        assertFalse(followersOf(amyKey).contains("bob"));

        // Following one curator (Ada) shows "1 following" on bob's own profile.
        Activity curator = JobRun.openUrl("https://m.store.example/u/curator-ada");
        waitFor(() -> curator.findViewById(R.id.btnFollow) != null && curator.findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);
        curator.findViewById(R.id.btnFollow).performClick();
        waitFor(() -> curator.findViewById(R.id.btnUnfollow).getVisibility() == View.VISIBLE);
        // Her description opens her About page, once: no second copy waits under it for the back key.
        Activity about = JobRun.open(Views.tap(curator.findViewById(R.id.tvDescription)));
        waitFor(() -> Views.withText(about.getWindow().getDecorView(), "About Ada") != null);
        assertNull(JobRun.nextStarted());
        Activity own = JobRun.openUrl("https://m.store.example/u/" + bobKey);
        waitFor(() -> own.findViewById(R.id.tvFollowingUser) != null
                && "1".contentEquals(((TextView) own.findViewById(R.id.tvFollowingUser)).getText()));
        // The count and the area that opens the list read "Following" (not the follow button's "Follow").
        assertNotNull(Views.withText(own.findViewById(R.id.llFollowUser), "Following"));
        // My own profile offers no follow, unfollow or chat request.
        for (int button : new int[] {R.id.btnFollow, R.id.btnUnfollow, R.id.btnChat}) {
            assertEquals(View.GONE, own.findViewById(button).getVisibility());
        }
    }
}
