package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.request.PostLike;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import server.ShopServer;

/** A user who has just signed up likes a post on its page, sees the count go up, then unlikes it. */
@RunWith(RobolectricTestRunner.class)
public class LikePostTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    private static List<PostLike> likersOfPost1() {
        try {
            return ServiceProvider.getInstance().getSearchApi().getPostLikes(1, 1, 10).execute().body().getPageData();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void likeAndUnlikeAPost() throws Exception {
        JobRun.signUpAndLogIn(server, "13900021311", "bob");

        Activity post = JobRun.openUrl("https://m.store.example/f/1");
        waitFor(() -> post.findViewById(R.id.tvLikeCount) != null);
        TextView count = post.findViewById(R.id.tvLikeCount);
        waitFor(() -> "0".contentEquals(count.getText()));
        post.findViewById(R.id.ivPostLike).performClick();
        waitFor(() -> "1".contentEquals(count.getText()));
        assertEquals("bob", likersOfPost1().get(0).getDisplayName());

        post.findViewById(R.id.ivPostLike).performClick();
        waitFor(() -> "0".contentEquals(count.getText()));
        // The app shows the unlike at once and doesn't wait for the status request it sends.
        waitFor(() -> likersOfPost1().isEmpty());
    }
}
