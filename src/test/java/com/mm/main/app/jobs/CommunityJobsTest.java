package com.mm.main.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.newsfeed.PostReportActivity;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ShopServer;

/** The community: posts by hashtag, the curators, whose rows open their profiles, and reporting a post. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** One session of one user, since the app keeps its state in singletons as one process does. */
    @Test
    public void communityPagesWorkForASignedInUser() throws Exception {
        JobRun.signUpAndLogIn(server, "13900070001", "nina");
        hashtagAndCuratorPagesShowTheServersPosts();
        reportingAPostNeedsAReason();
    }

    private static void hashtagAndCuratorPagesShowTheServersPosts() throws Exception {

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

    private static void reportingAPostNeedsAReason() throws Exception {
        Activity post = JobRun.openUrl("https://m.store.example/f/2");
        RecyclerView content = post.findViewById(R.id.rvPost);
        JobRun.waitFor(() -> content.getAdapter() != null && content.getAdapter().getItemCount() > 0);
        post.findViewById(R.id.btnActionMore).performClick();
        // The post's menu: its one item for another user's post is "Report".
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = Screens.find(menu.getContentView(), ListView.class, list -> true);
        items.performItemClick(null, 0, 0);
        PostReportActivity report = (PostReportActivity) JobRun.open(JobRun.nextStarted());

        report.findViewById(R.id.btnReport).performClick();
        assertEquals(StringUtils2.getLocalizedString("MSG_ERR_CA_REPORT_POST_CONTENT"),
                ((TextView) report.findViewById(R.id.tvError)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isFinishing());

        report.findViewById(R.id.tvSelectionReason).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((NumberPicker) reasons.findViewById(R.id.picker)).setValue(1);
        reasons.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(report.getString(R.string.LB_CA_REPORT_POST_REASON_INAPPROPRIATE_CONTENT),
                ((TextView) report.findViewById(R.id.tvSelectionReason)).getText().toString());
        report.findViewById(R.id.btnReport).performClick();
        JobRun.waitFor(report::isFinishing);
    }
}
