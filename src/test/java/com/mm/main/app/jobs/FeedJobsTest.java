package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedFragment;
import com.mm.main.app.fragment.ContainerProductListFragment;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.utils.FileUtils;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.ShopServer;

/**
 * The community feed shows the posts of the users one follows on first view, from the home screen's community
 * channel and from the BROWSE tab of the older four-tab shell; a post opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void communityChannelShowsThePostsAndOpensOne() throws Exception {
        String friendKey = JobRun.signUp(server, "13900081002", "gale").body().getUserKey();
        JobRun.signUpAndLogIn(server, "13900081001", "fern");
        // The feed holds the posts of the users one follows: follow Ada, not Ben.
        Follow follow = new Follow();
        follow.setToUserKey("curator-ada");
        boolean[] followed = {false};
        FollowManager.getInstance().followUser(RuntimeEnvironment.getApplication(), follow, new FollowManager.UserFollowCallback() {
            @Override
            public void onSuccess() {
                followed[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(() -> followed[0]);
        // The app caches the server's channels as it starts; home builds its tabs from them.
        waitFor(() -> String.valueOf(FileUtils.readFile(null, "channel_file.json")).contains("#/channel/1"));
        FragmentActivity home = (FragmentActivity) JobRun.openUrl("https://m.store.example");
        ViewPager tabs = home.findViewById(R.id.viewpager);
        waitFor(() -> tabs.getAdapter() != null && tabs.getAdapter().getCount() == 2);
        assertEquals("Featured", tabs.getAdapter().getPageTitle(0).toString());

        View indicator = home.findViewById(R.id.tabs);
        Screens.find(indicator, View.class, tab -> tab.hasOnClickListeners() && Screens.texts(tab).contains("Community")).performClick();
        waitFor(() -> tabs.getCurrentItem() == 1);
        // Ada's post shows on the first view of the tab, with no pull to refresh; Ben's does not.
        RecyclerView feed = (RecyclerView) Screens.shown(home, R.id.rvPost);
        topBannerShowsEveryBanner(feed);
        // The strip of recommended curators shows the one not followed yet beside its "view all".
        rowOnceShown(feed, "Ben");
        // A post's row drops taps within a second of the app's start (its clock starts at 0 here, and only
        // the waits before move it on: by less than a second on a fast machine).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View adaPost = rowOnceShown(feed, "Linen for the hot days #summer");
        assertTrue(feed.getHeight() > 0);
        assertThrows(AssertionError.class, () -> Screens.row(feed, "A shirt that goes with everything #basics"));
        assertTrue(home.getSupportFragmentManager().getFragments().stream().anyMatch(NewsFeedFragment.class::isInstance));

        adaPost.performClick();
        Activity post = JobRun.open(JobRun.nextStarted());
        RecyclerView content = post.findViewById(R.id.rvPost);
        rowOnceShown(content, "Linen for the hot days #summer");
        // Under the text, the post's product with its price.
        rowOnceShown(content, "¥199");

        // The feed's search icon opens the search; a word searched there opens its results and nothing else
        // (no daily picks over them).
        NewsFeedFragment community = (NewsFeedFragment) home.getSupportFragmentManager().getFragments().stream().filter(NewsFeedFragment.class::isInstance).findFirst().get();
        Intent results = JobRun.searchProducts(home, community.getView().findViewById(R.id.ivSearch), "linen");
        assertEquals(ContainerProductListFragment.class.getName(), results.getStringExtra("__fragment_class_key"));

        // The older four-tab shell (a profile picked from the contacts opens it) shows the feed on its BROWSE tab.
        Activity shell = JobRun.openFourTabShell(friendKey);
        JobRun.tapTab(shell, MainTab.BROWSE);
        rowOnceShown((RecyclerView) Screens.shown(shell, R.id.rvPost), "Linen for the hot days #summer");
        // Its camera shortcut shows a picture inside the row that takes the tap.
        ImageView camera = (ImageView) Screens.shown(shell, R.id.ivCamera);
        assertTrue(camera.getDrawable() != null && ((View) camera.getParent()).hasOnClickListeners());
        // The featured curators' avatars show a picture.
        assertTrue(((ImageView) Screens.shown(shell, R.id.imgPosterAvatar)).getDrawable() != null);
    }

    /** The top banner row at the feed's head pages through each of the server's feed banners, the last one too. */
    private static void topBannerShowsEveryBanner(RecyclerView feed) throws InterruptedException {
        for (String banner : new String[]{"Northwind", "Bluebell"}) {
            waitFor(() -> Screens.find(feed, ImageView.class,
                    page -> ("ivBanner-" + banner).contentEquals(String.valueOf(page.getContentDescription()))) != null);
        }
    }

    /** Waits until the list has a row that shows the text, and returns it. */
    private static View rowOnceShown(RecyclerView list, String text) throws InterruptedException {
        View[] row = {null};
        waitFor(() -> {
            try {
                row[0] = list.getAdapter() == null ? null : Screens.row(list, text);
            } catch (AssertionError | InterruptedException notYet) {
                return false;
            }
            return row[0] != null;
        });
        return row[0];
    }
}
