/*
 * Bob likes post 1 through the post service while logged in, then the session switches to Ada. The
 * test opens the post by its link, waits for the count to read 1, and taps it to open the likers
 * list. It then checks that bob's row lies on one line and that the list's title carries the
 * count.
 */
package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.request.PostLike;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** A second user likes Ada's post; Ada opens the post, taps its like count and reads who liked it. */
@RunWith(RobolectricTestRunner.class)
public class PostLikersTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void authorSeesWhoLikedThePost() throws Exception {
        JobRun.signUpAndLogIn(server, "13900021911", "bob");
        // Sent while bob is logged in, so the server records him as the liker; it must come before
        // the switch to ada.
        ServiceProvider.getInstance().getPostService().queueLike(new PostLike(1)).execute();
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi().login(new LoginRequest("ada", "curator-ada", "")).execute());

        Activity post = JobRun.openUrl("https://m.store.example/f/1");
        waitFor(() -> post.findViewById(R.id.tvLikeCount) != null);
        TextView count = post.findViewById(R.id.tvLikeCount);
        // The count fills in after the post loads; 1 is bob's like.
        waitFor(() -> "1".contentEquals(count.getText()));
        Activity likers = JobRun.open(Views.tap(count));
        RecyclerView list = likers.findViewById(R.id.recycler_view);
        waitFor(() -> Views.withText(list, "bob") != null);
        // A liker's row: avatar, name and Follow side by side (it was a stack of them, one liker a screen).
        View row = Views.rowOf(Views.withText(list, "bob"));
        // A row shorter than twice the avatar's height can't hold the avatar, name and Follow
        // stacked.
        assertTrue(row.getHeight() < 2 * row.findViewById(R.id.imgProfile).getHeight());
        TextView title = likers.findViewById(R.id.txtTitle);
        // The title is the localized template with {0} replaced by the count, so one like gives
        // the template with "1".
        waitFor(() -> likers.getString(R.string.LB_CA_POST_LIKE_COUNT).replace("{0}", "1").contentEquals(title.getText()));
    }
}
