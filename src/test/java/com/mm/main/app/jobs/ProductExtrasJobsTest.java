package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static com.mm.main.app.jobs.Screens.find;
import static com.mm.main.app.jobs.Screens.shown;
import static com.mm.main.app.jobs.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.checkout.SizeGridActivity;
import com.mm.main.app.activity.storefront.checkout.SizeGridPhotoViewer;
import com.mm.main.app.activity.storefront.product.PhotosViewerActivity;
import com.mm.main.app.fragment.PhotoPagerFragment;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.PostImage;
import com.mm.main.app.schema.ImageData;
import com.mm.main.app.shop.ShopScreens;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import server.ShopServer;

/** From the product page: its photos full screen, swiped and one saved to the device; the size chart; a post that shows the product; its posts 5 a page, and again after pull-to-refresh. */
@RunWith(RobolectricTestRunner.class)
public class ProductExtrasJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** A long press on the view, as the finger holds it. */
    private static void longPress(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }

    /** The saved picture of the image: on the shared storage when it is there, else in the app's own folder. */
    private static File saved(String imageKey) {
        File shared = new File(Environment.getExternalStorageDirectory() + "/MyMM Images", imageKey + ".jpg");
        return shared.exists() ? shared : new File(RuntimeEnvironment.getApplication().getDir("MyMM Images", 0), imageKey + ".jpg");
    }

    // One test: the router keeps the application of the first test that used it.
    @Test
    public void productPhotosAndSizeChart() throws Exception {
        JobRun.signUpAndLogIn(server, "13900033001", "pia");
        // The white dress is shown: its front and back.
        Activity product = JobRun.openUrl("https://m.store.example/#/product/1001");
        ViewPager photos = (ViewPager) shown(product, R.id.rvFeatureImages);
        waitFor(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        // The top bar shows no Search and no "More options" (Settings) that nothing opens, and its cart in that room.
        assertEquals(null, find(product.getWindow().getDecorView(), View.class, view -> view.getId() == R.id.action_search));
        String more = product.getString(R.string.abc_action_menu_overflow_description);
        assertEquals(null, find(product.getWindow().getDecorView(), View.class, view -> more.contentEquals(String.valueOf(view.getContentDescription()))));
        assertTrue(product.findViewById(R.id.cartIcon).isShown());
        // The bottom bar's buttons read their words.
        for (int[] button : new int[][]{{R.id.tvCS, R.string.LB_CA_CUST_SERVICE}, {R.id.tvWishList, R.string.LB_CA_WISHLIST},
                {R.id.tvCreatePost, R.string.LB_CA_USER_CENTER_SEND_POST}}) {
            assertEquals(List.of(product.getString(button[1])), Screens.texts(product.findViewById(button[0])));
        }
        // The coupon strip holds its picture, its text and Close, which hides them; no empty error bar shows.
        View strip = product.findViewById(R.id.rlPopupCouponSuggestion);
        waitFor(strip::isShown);
        assertEquals(strip, product.findViewById(R.id.tvCouponInfo).getParent());
        assertTrue(((TextView) strip.findViewById(R.id.tvCouponInfo)).length() > 0);
        strip.findViewById(R.id.imgCloseSuggestCoupon).performClick();
        assertFalse(product.findViewById(R.id.tvCouponInfo).isShown() || product.findViewById(R.id.imgCouponLabel).isShown());
        assertFalse(product.findViewById(R.id.tvError).isShown());
        assertEquals(product.findViewById(R.id.llCreatePost), product.findViewById(R.id.imageViewAddPost).getParent()); // New post's icon, by its word
        find(photos, View.class, page -> Integer.valueOf(0).equals(page.getTag())).performClick();
        Activity viewer = JobRun.open(nextStarted());
        assertEquals(PhotosViewerActivity.class, viewer.getClass());
        assertFalse(viewer.findViewById(R.id.btnSave).isShown()); // no Save bar that nothing joins: a long press saves

        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        PhotoPagerFragment second = (PhotoPagerFragment) pager.getAdapter().instantiateItem(pager, 1);
        longPress(second.imageView);
        Activity save = JobRun.open(nextStarted());
        save.findViewById(R.id.btnSave).performClick();
        // The photo swiped to, the back, is the one saved.
        waitFor(() -> saved("style-NW-DRESS-01-WHT-back").length() > 0);

        // The size chart: the style's size note, and its category's chart full screen.
        RecyclerView rows = product.findViewById(R.id.listView);
        View[] chartButton = {null};
        for (int row = 0; chartButton[0] == null && row < rows.getAdapter().getItemCount(); row++) {
            rows.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            chartButton[0] = find(rows, View.class, view -> view.getId() == R.id.size_chat_btn);
        }
        chartButton[0].performClick();
        Activity chart = JobRun.open(nextStarted());
        assertEquals(SizeGridActivity.class, chart.getClass());
        assertEquals(List.of(chart.getString(R.string.LB_CA_SIZE_CHART)), texts(chart.findViewById(R.id.toolbar)));
        assertTrue(shadowOf((WebView) chart.findViewById(R.id.wvSizeComment)).getLastLoadDataWithBaseURL().data
                .contains("Runs true to size"));
        chart.findViewById(R.id.ivSizeGrid).performClick();
        Intent full = nextStarted();
        assertEquals(SizeGridPhotoViewer.class.getName(), full.getComponent().getClassName());
        assertEquals("sizegrid-clothing", ((ImageData) full.getSerializableExtra("IMAGE_DATA_KEY")).getImageKey());
        assertEquals(1, ((ViewPager) JobRun.open(full).findViewById(R.id.pager)).getAdapter().getCount());

        // A post that shows the dress, under the product: a tap on its row opens the post in the page's place.
        // The product's posts come by a request of their own, sent with the page's others.
        View[] post = {null};
        waitFor(() -> {
            for (int row = 0; post[0] == null && row < rows.getAdapter().getItemCount(); row++) {
                rows.scrollToPosition(row);
                shadowOf(Looper.getMainLooper()).idle();
                post[0] = find(rows, View.class, view -> view.getParent() == rows && view.findViewById(R.id.tvContentDescription) != null);
            }
            return post[0] != null;
        });
        post[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> {
            RecyclerView content = product.findViewById(R.id.rvPost);
            return content != null && Screens.texts(ShopScreens.laidOut(content)).contains("Linen for the hot days #summer");
        });

        productPostsPageOnAndRefresh();
    }

    /** True when the list's rows, all laid out at once (which fetches nothing), show every text. */
    private static boolean shows(RecyclerView rows, String... texts) {
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 20000);
        return texts(rows).containsAll(List.of(texts));
    }

    /** The list's rows that show the text. */
    private static int rows(RecyclerView rows, String text) {
        int count = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            count += texts(rows.getChildAt(i)).contains(text) ? 1 : 0;
        }
        return count;
    }

    /** A post tagged with the jacket, sent as the app sends a new post. */
    private static void postJacket(String text) throws Exception {
        Post post = new Post();
        post.setPostText(text);
        post.setImages(List.of(new PostImage("img-" + text, List.of(new PostImage.PostTag(1031, 1, 40, 60, 1)))));
        ServiceProvider.getInstance().getPostService().saveMultiPost(post).execute();
    }

    /** The jacket's posts come 5 a page: the header and the first 5, the 6th on scrolling to the end (once, however often the user stops there), a 7th after pull-to-refresh. */
    private static void productPostsPageOnAndRefresh() throws Exception {
        for (int i = 1; i <= 6; i++) {
            postJacket("Jacket look " + i);
        }
        Activity product = JobRun.openUrl("https://m.store.example/#/product/1031");
        RecyclerView rows = (RecyclerView) shown(product, R.id.listView);
        waitFor(() -> shows(rows, "Posts", "Jacket look 1", "Jacket look 5"));
        assertFalse(shows(rows, "Jacket look 6"));
        // Page 2's answer is held while the user stops at the end twice: it is asked for once, and each post shows once.
        CountDownLatch page2 = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        Object web = ReflectionHelpers.getField(server, "web");
        Dispatcher shop = ReflectionHelpers.getField(web, "dispatcher");
        ((MockWebServer) web).setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                if (request.getPath().contains("skuid=1031&pageno=2")) {
                    asked.incrementAndGet();
                    page2.await();
                }
                return shop.dispatch(request);
            }
        });
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> asked.get() == 1);
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page2.countDown();
        ShopScreens.answered();
        waitFor(() -> shows(rows, "Jacket look 6"));
        for (int i = 1; i <= 6; i++) {
            assertEquals("Jacket look " + i, 1, rows(rows, "Jacket look " + i));
        }

        postJacket("Jacket look 7");
        // Pull-to-refresh: the pull reaches the layout's listener only at the end of its circle's animation, which does not run reliably here.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(rows.getParent())).onRefresh();
        waitFor(() -> shows(rows, "Posts", "Jacket look 1") && !shows(rows, "Jacket look 6"));
        rows.smoothScrollToPosition(rows.getAdapter().getItemCount() - 1);
        waitFor(() -> shows(rows, "Jacket look 6", "Jacket look 7"));
        // A Like on a post shows in its count.
        Screens.row(rows, "Jacket look 2").findViewById(R.id.lnLike).performClick();
        waitFor(() -> shows(rows) && Screens.find(rows, View.class, row -> row.getParent() == rows
                && texts(row).contains("Jacket look 2") && texts(row.findViewById(R.id.tvLikeCount)).equals(List.of("1"))) != null);
    }
}
