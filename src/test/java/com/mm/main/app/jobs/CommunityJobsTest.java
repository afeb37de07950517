package com.mm.main.app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.base.BaseContainerActivity;
import com.mm.main.app.activity.storefront.newsfeed.PostReportActivity;
import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.fragment.SocialNotiListFragment;
import com.mm.main.app.fragment.SocialNotificationFragment;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.FollowManager;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Follow;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.PostImage;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.shop.ShopScreens;
import com.mm.main.app.schema.request.LoginRequest;
import com.mm.main.app.schema.request.PostLike;
import com.mm.main.app.schema.request.SaveCommentRequest;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ProductTagView;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import server.ShopServer;

/** The community: posts by hashtag, the curators, whose rows open their profiles, reporting a post, a post's product tags, and social notifications. */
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
        // Frames come only as the clock is advanced: each frame a running choreographer makes moves the clock on, so an
        // idle() through the tag dots' pulses, which restart each other's time, could run frames without end.
        ShadowChoreographer.setPaused(true);
        taggedPhotoOpensEachTagsProduct();
        eachPhotoShowsItsOwnTagsAtTheirPlaces();
        notificationsListALikeACommentAndAFollow();
        aCommentLinkWithNoScreenOpensTheCommentNotifications();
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
        // Her follower count reads under its label.
        assertTrue(Screens.texts(Screens.row(list, "Ada")).contains(curators.getString(R.string.LB_CA_FOLLOWER)));
        Screens.row(list, "Ada").performClick();
        Activity profile = JobRun.open(JobRun.nextStarted());
        TextView name = (TextView) Screens.shown(profile, R.id.tvDisplayName);
        JobRun.waitFor(() -> "Ada".contentEquals(name.getText()));
        assertEquals("Street style notes.", ((TextView) Screens.shown(profile, R.id.tvDescription)).getText().toString());
        // Her curator badge shows its picture.
        assertTrue(((android.widget.ImageView) Screens.shown(profile, R.id.ivCuratorDiamond)).getDrawable() != null);
    }

    private static void reportingAPostNeedsAReason() throws Exception {
        Activity post = openAnswered(2, "Which size is it?", "c-3", 3);
        RecyclerView content = post.findViewById(R.id.rvPost);
        // The post's photo spans the page (its product tags sit on it).
        JobRun.waitFor(() -> content.findViewById(R.id.imgBackground) != null
                && content.findViewById(R.id.imgBackground).getWidth() == content.getWidth());
        // No "+" stands on the photo; a touch on a product tag's dot opens the tagged product.
        assertFalse(content.findViewById(R.id.ibTag).isShown());
        // A touch on the photo right of the top tag's label (the tags stand at its top left) hides the tags; a second
        // shows them again.
        ViewGroup photo = content.findViewById(R.id.productTagArea);
        JobRun.waitFor(() -> photo.getChildAt(photo.getChildCount() - 1) instanceof ProductTagView
                && photo.getChildAt(photo.getChildCount() - 1).isShown());
        View top = photo.getChildAt(photo.getChildCount() - 1);
        int besideX = top.getRight() + 40 - photo.getWidth() / 2;
        int besideY = (top.getTop() + top.getBottom() - photo.getHeight()) / 2;
        for (boolean shown : new boolean[]{false, true}) {
            touch(post, content.findViewById(R.id.productTagArea), besideX, besideY);
            JobRun.waitFor(() -> !content.isAnimating() && shown == (Screens.find(content, ProductTagView.class, tag -> true) != null));
        }
        // The post's two products are tagged at one place: the tag added last lies on top.
        ViewGroup area = content.findViewById(R.id.productTagArea);
        JobRun.waitFor(() -> area.getChildAt(area.getChildCount() - 1) instanceof ProductTagView
                && area.getChildAt(area.getChildCount() - 1).isShown());
        ProductTagView tag = (ProductTagView) area.getChildAt(area.getChildCount() - 1);
        touch(post, tag.findViewById(R.id.btnTagDot), 0, 0);
        Intent product = JobRun.nextStarted(started -> started.hasExtra("STYLE_CODE_DATA"));
        assertEquals(tag.getSku().getStyleCode(), product.getStringExtra("STYLE_CODE_DATA"));
        // Its two products stand side by side under the text, with their prices.
        content.scrollToPosition(1);
        JobRun.waitFor(() -> Screens.texts(content).containsAll(java.util.List.of("¥159", "¥349")));
        // The poster's name stands beside the avatar.
        View avatar = content.findViewById(R.id.imgPosterAvatar);
        int[] avatarAt = new int[2];
        int[] nameAt = new int[2];
        avatar.getLocationOnScreen(avatarAt);
        content.findViewById(R.id.tvPosterNameShort).getLocationOnScreen(nameAt);
        assertTrue(nameAt[0] >= avatarAt[0] + avatar.getWidth() && nameAt[1] < avatarAt[1] + avatar.getHeight());
        // The comment count's icon shows (no blank band above the products).
        assertTrue(((android.widget.ImageView) content.findViewById(R.id.ivPostComment)).getDrawable() != null);
        post.findViewById(R.id.btnActionMore).performClick();
        // The post's menu: its one item for another user's post is "Report".
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = Screens.find(menu.getContentView(), ListView.class, list -> true);
        items.performItemClick(null, 0, 0);
        PostReportActivity report = (PostReportActivity) JobRun.open(JobRun.nextStarted());
        // The reason line asks for a reason; no empty error line stands before an error.
        assertEquals(report.getString(R.string.LB_CA_REPORT_POST_SELECT_REASON),
                ((TextView) report.findViewById(R.id.tvSelectionReason)).getText().toString());
        assertFalse(report.findViewById(R.id.tvError).isShown());

        report.findViewById(R.id.btnReport).performClick();
        assertEquals(StringUtils2.getLocalizedString("MSG_ERR_CA_REPORT_POST_CONTENT"),
                ((TextView) report.findViewById(R.id.tvError)).getText().toString());
        assertTrue(report.findViewById(R.id.tvError).isShown());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(report.isFinishing());

        report.findViewById(R.id.tvSelectionReason).performClick();
        Dialog reasons = ShadowDialog.getLatestDialog();
        ((NumberPicker) reasons.findViewById(R.id.picker)).setValue(3);
        reasons.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(report.getString(R.string.LB_CA_REPORT_POST_REASON_OTHERS),
                ((TextView) report.findViewById(R.id.tvSelectionReason)).getText().toString());
        // "Others" needs a description.
        report.findViewById(R.id.btnReport).performClick();
        assertEquals(StringUtils2.getLocalizedString("MSG_ERR_CA_REPORT_POST_CONTENT"),
                ((TextView) report.findViewById(R.id.tvError)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) report.findViewById(R.id.edReasonReport)).setText("Copied from my blog");
        report.findViewById(R.id.btnReport).performClick();
        JobRun.waitFor(report::isFinishing);
        // The server keeps the report (its reports are no route of the app's).
        Field store = ShopServer.class.getDeclaredField("store");
        store.setAccessible(true);
        Field reports = store.getType().getDeclaredField("reports");
        reports.setAccessible(true);
        String kept = reports.get(store.get(server)).toString();
        assertTrue(kept, kept.contains("\"ReportReasonId\":4,\"Description\":\"Copied from my blog\""));
    }

    /**
     * Nina's post tags the shirt (label left of its dot) at the photo's top middle and the sneakers (label right of
     * it) below left: with its pulse shown, each dot stands at its tag's point, and a touch on it opens that tag's
     * product, not the other's.
     */
    private static void taggedPhotoOpensEachTagsProduct() throws Exception {
        Post sent = new Post();
        sent.setPostText("Shirt and sneakers");
        sent.setImages(List.of(new PostImage("img-two-tags", List.of(new PostImage.PostTag(1011, 1, 5000, 2500, 1),
                new PostImage.PostTag(1021, 2, 1500, 3500, 1)))));
        Activity post = openAnswered(ServiceProvider.getInstance().getPostService().saveMultiPost(sent).execute().body().getPostId(),
                "Love the sneakers", "c-2", 3);
        RecyclerView content = post.findViewById(R.id.rvPost);
        JobRun.waitFor(() -> content.findViewById(R.id.productTagArea) != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup area = content.findViewById(R.id.productTagArea);
        JobRun.waitFor(() -> area.getChildCount() == 3 && !area.isLayoutRequested()
                && ((ProductTagView) area.getChildAt(1)).getCenterAnimateView().isShown()
                && ((ProductTagView) area.getChildAt(2)).getCenterAnimateView().isShown());
        int[] areaAt = new int[2];
        area.getLocationInWindow(areaAt);
        while (JobRun.nextStarted() != null) {
            // screens started before the touches
        }
        for (int i = 1; i <= 2; i++) {
            ProductTagView tag = (ProductTagView) area.getChildAt(i);
            assertEquals(List.of(areaAt[0] + tag.getSku().getPositionX() * area.getWidth() / 10000,
                    areaAt[1] + tag.getSku().getPositionY() * area.getHeight() / 10000), Screens.dotAt(tag));
            touch(post, tag.findViewById(R.id.btnTagDot), 0, 0);
            Intent next = JobRun.nextStarted();
            assertEquals(tag.getSku().getStyleCode(), next == null ? null : next.getStringExtra("STYLE_CODE_DATA"));
        }
    }

    /**
     * A post with a square, a 4:3 and a 3:4 photo, each with its own product and brand tags: each photo shows its tags where the editor
     * stored them (fractions of its square, the photo fitted in it), and still when a touch on empty photo hides and
     * shows the tags of photo 3, 2 and 1 in turn.
     */
    private static void eachPhotoShowsItsOwnTagsAtTheirPlaces() throws Exception {
        int[][] sizes = {{400, 400}, {400, 300}, {300, 400}};
        List<List<PostImage.PostTag>> tags = List.of(
                List.of(new PostImage.PostTag(1001, 1, 4000, 4000, 1), new PostImage.PostTag(1011, 1, 6000, 7500, 1),
                        new PostImage.PostTag(101, 1, 2000, 8000, 2)),
                List.of(new PostImage.PostTag(102, 1, 3000, 3000, 2), new PostImage.PostTag(103, 1, 7000, 6000, 2)),
                List.of(new PostImage.PostTag(1001, 1, 6000, 4000, 1), new PostImage.PostTag(1011, 1, 4000, 7500, 1)));
        List<PostImage> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(sizes[i][0], sizes[i][1], Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            images.add(new PostImage(ServiceProvider.getInstance().getMediaApi().saveMedia(Map.of("file\"; filename=\"p.png",
                    RequestBody.create(MediaType.parse("image/png"), png.toByteArray()))).execute().body().getFile(), tags.get(i)));
        }
        Post sent = new Post();
        sent.setPostText("Three shapes");
        sent.setImages(images);
        // The comment's row follows the three photos and the text.
        Activity post = openAnswered(ServiceProvider.getInstance().getPostService().saveMultiPost(sent).execute().body().getPostId(),
                "Which one is new?", "c-4", 5);
        RecyclerView content = post.findViewById(R.id.rvPost);
        JobRun.waitFor(() -> content.findViewById(R.id.productTagArea) != null);
        for (int row = 0; row < 3; row++) {
            showsItsTags(content, row, tags.get(row));
        }
        for (int row : new int[]{2, 1, 0}) {
            for (boolean shown : new boolean[]{false, true}) {
                ViewGroup area = showsItsTags(content, row, shown ? List.of() : tags.get(row));
                touch(post, area, area.getWidth() / 2 - 8, 8 - area.getHeight() / 2);
                for (int other = 0; other < 3; other++) {
                    showsItsTags(content, other, shown || other != row ? tags.get(other) : List.of());
                }
            }
        }
    }

    /**
     * A post's page once its last answers are in and its rows rebound (a row rebound under a finger drops its
     * touch): a comment under the post makes the page's last update, the stored comments' row, visible (rows in
     * all); the likes are asked for after the first answers.
     */
    private static Activity openAnswered(int postId, String comment, String clientId, int rows) throws Exception {
        ServiceProvider.getInstance().getPostService().queueComment(new SaveCommentRequest(postId, comment, clientId)).execute();
        Activity post = JobRun.openUrl("https://m.store.example/f/" + postId);
        RecyclerView content = post.findViewById(R.id.rvPost);
        JobRun.waitFor(() -> content.getAdapter() != null && content.getAdapter().getItemCount() > 0);
        ShopScreens.answered();
        JobRun.waitFor(() -> content.getAdapter().getItemCount() == rows);
        ShopScreens.answered();
        return post;
    }

    /** The photo row, laid out at the top: it shows just these tags, each dot where it stands on its photo's square. */
    private static ViewGroup showsItsTags(RecyclerView content, int row, List<PostImage.PostTag> tags) throws Exception {
        content.scrollToPosition(row);
        JobRun.waitFor(() -> !content.isAnimating() && !content.isLayoutRequested() && content.findViewHolderForAdapterPosition(row) != null);
        ViewGroup[] bound = new ViewGroup[1];
        List<ProductTagView> shown = new ArrayList<>();
        BooleanSupplier ready = () -> {
            // The row as bound now: a late answer binds the rows again, and may give this row another holder.
            RecyclerView.ViewHolder holder = content.findViewHolderForAdapterPosition(row);
            if (holder == null) {
                return false;
            }
            ViewGroup area = bound[0] = holder.itemView.findViewById(R.id.productTagArea);
            shown.clear();
            for (int i = 0; i < area.getChildCount(); i++) {
                if (area.getChildAt(i) instanceof ProductTagView && area.getChildAt(i).isShown()) {
                    shown.add((ProductTagView) area.getChildAt(i));
                }
            }
            // A row bound again shows the loading placeholder until its picture is in.
            return !area.isLayoutRequested() && shown.size() == tags.size() && shown.stream().allMatch(tag -> tag.getCenterAnimateView().isShown())
                    && Screens.showsPicture(area.findViewById(R.id.imgBackground));
        };
        JobRun.waitFor(ready);
        // A picture that came in late is laid out on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        JobRun.waitFor(ready);
        ViewGroup area = bound[0];
        ImageView photo = area.findViewById(R.id.imgBackground);
        RectF drawn = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(drawn);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        float side = Math.max(drawn.width(), drawn.height());
        for (int i = 0; i < tags.size(); i++) {
            assertEquals("photo " + (row + 1), tags.get(i).getId(), tags.get(i).getPostTag() == 1
                    ? shown.get(i).getSku().getSkuId() : shown.get(i).getBrand().getBrandId());
            List<Integer> dot = Screens.dotAt(shown.get(i));
            assertEquals("photo " + (row + 1) + " x", at[0] + drawn.centerX() + (tags.get(i).getPositionX() / 10000f - 0.5f) * side, dot.get(0), 3);
            assertEquals("photo " + (row + 1) + " y", at[1] + drawn.centerY() + (tags.get(i).getPositionY() / 10000f - 0.5f) * side, dot.get(1), 3);
        }
        return area;
    }

    /** A finger's touch on the screen, off the view's centre by dx and dy. */
    private static void touch(Activity screen, View view, int dx, int dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    at[0] + view.getWidth() / 2f + dx, at[1] + view.getHeight() / 2f + dy, 0));
        }
        // The tag's tap is taken once the time for a second tap (GestureDetector's 300 ms) has passed, as on a phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A second account likes and comments on Ada's post and follows her; Ada reads the like, the comment and the follow. */
    private static void notificationsListALikeACommentAndAFollow() throws Exception {
        ServiceProvider.getInstance().getPostService().queueLike(new PostLike(1)).execute();
        ServiceProvider.getInstance().getPostService().queueComment(new SaveCommentRequest(1, "Where is it from?", "c-1")).execute();
        Follow follow = new Follow();
        follow.setToUserKey("curator-ada");
        FollowManager.getInstance().followUser(RuntimeEnvironment.getApplication(), follow, new FollowManager.UserFollowCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        });
        JobRun.waitFor(() -> FollowManager.getInstance().isUserFollowed("curator-ada"));
        JobRun.logIn(ServiceProvider.getInstance().getAuthApi().login(new LoginRequest("ada", "curator-ada", "")).execute());

        // What the drawer's notifications row opens.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BaseContainerActivity.class);
        open.putExtra("ARG_FRAGMENT_CLASS", SocialNotiListFragment.class.getName());
        for (String kind : new String[]{"LB_CA_NOTIFICATION_LIKE", "LB_CA_NOTIFICATION_COMMENT", "LB_CA_NOTIFICATION_NEW_FOLLOWER"}) {
            Activity notifications = JobRun.open(open);
            RecyclerView kinds = (RecyclerView) Screens.shown(notifications, R.id.recycler_view);
            View row = Screens.row(kinds, StringUtils2.getLocalizedString(kind));
            Screens.find(row, View.class, View::hasOnClickListeners).performClick();
            // Each row reads "<who> <what they did>".
            JobRun.waitFor(() -> Screens.find(notifications.getWindow().getDecorView(), RecyclerView.class,
                    list -> list != kinds && list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                            && Screens.texts(list).stream().anyMatch(text -> text.startsWith("nina "))) != null);
        }
    }

    /** A comment notification's link routed with no screen open: home opens, and over it the comment notifications. */
    private static void aCommentLinkWithNoScreenOpensTheCommentNotifications() throws Exception {
        DeepLinkRouter.getInstance().route(new DeepLink("https://shop.example/dk/pc/"), null);
        JobRun.open(JobRun.nextStarted(next -> next.hasExtra("PENDING_DEEPLINK")));
        Intent page = JobRun.nextStarted(next -> next.hasExtra("ARG_ARGUMENT"));
        assertEquals(SocialNotificationFragment.class.getName(), page.getStringExtra("ARG_FRAGMENT_CLASS"));
        assertEquals(UrlConfig.NotificationType.COMMENT.getValue(), page.getBundleExtra("ARG_ARGUMENT").getInt("SOCIAL_NOTIFICATION_TYPE"));
    }
}
