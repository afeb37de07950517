package com.mm.main.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.schema.Tag;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ShopServer;

/** The community's shared pages: posts by hashtag and the curators, whose rows open their profiles. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    @Test
    public void hashtagAndCuratorPagesShowTheServersPosts() throws Exception {
        JobRun.signUpAndLogIn(server, "13900070001", "nina");

        // What a tap on a hashtag in the feed opens.
        Bundle args = new Bundle();
        args.putSerializable("ARG_HASH_TAG", new Tag("summer"));
        assertTrue(UrlRouter.getInstance().openUrlWithArgs("https://m.shop.example/dk/tag/summer", args));
        Activity tagPage = JobRun.open(JobRun.nextStarted());
        RecyclerView posts = Screens.listWith(tagPage, "Linen for the hot days #summer");
        assertFalse(Screens.texts(posts).contains("A shirt that goes with everything #basics"));

        Activity curators = JobRun.openUrl("https://m.store.example/dk/curator-list");
        RecyclerView list = Screens.listWith(curators, "Ada");
        Screens.row(list, "Ada").performClick();
        Activity profile = JobRun.open(JobRun.nextStarted());
        TextView name = (TextView) Screens.shown(profile, R.id.tvDisplayName);
        JobRun.waitFor(() -> "Ada".contentEquals(name.getText()));
        assertEquals("Street style notes.", ((TextView) Screens.shown(profile, R.id.tvDescription)).getText().toString());
    }
}
