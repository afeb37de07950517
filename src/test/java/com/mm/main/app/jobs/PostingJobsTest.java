package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mm.core.uikit.router.UrlRouter;
import com.mm.main.app.JobRun;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.checkout.MediaItem;
import com.mm.main.app.activity.storefront.outfit.FriendSelectActivity;
import com.mm.main.app.activity.storefront.outfit.PostSelectionPhotoActivity;
import com.mm.main.app.activity.storefront.search.NoSearchResultActivity;
import com.mm.main.app.manager.CollageSelection;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Tag;
import com.mm.main.app.schema.response.LoginResponse;
import com.mm.main.app.service.CreatePostService;
import com.mm.main.app.utils.ImageCache;
import com.mm.main.app.utils.SharePrefs;
import com.mm.main.app.utils.StringUtils2;
import com.mm.main.app.view.ProductTagArea;
import com.mm.main.app.view.ProductTagView;
import com.mm.main.app.view.UCropActivity;
import com.mm.storefront.app.R;
import com.yalantis.ucrop.UCrop;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.ShopServer;

/**
 * Posting: from the drawer's "send post" row, two photos of the gallery, a filter, a collage layout and
 * a caption with a hashtag are published; the post is on the server and in the user's own posts. The
 * filter runs through TuSDK's stand-in (the picture comes back unchanged), and the uploaded image is
 * checked for its shape.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the tag's pulse is checked in the pixels drawn
// By name, so the test that goes through the router runs first: the router keeps the application of the first test.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PostingJobsTest {

    private static ShopServer server;

    /** The system's media store, as the gallery query reads it: the photos the test wrote. */
    public static class Gallery extends ReadOnlyProvider {
        static final List<File> photos = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            for (int i = photos.size() - 1; i >= 0; i--) {
                List<Object> row = new ArrayList<>();
                for (String column : projection) {
                    row.add("_data".equals(column) ? photos.get(i).getPath() : "_id".equals(column) ? i + 1 : "Camera");
                }
                rows.addRow(row);
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** Runs what a test leaves queued: ButterKnife's clicks, off after each click until a post turns them on, stay on. */
    @After
    public void runQueued() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The tag's dot as fractions of the photo's width and height, where the photo is drawn. */
    private static List<Double> onPhoto(ProductTagView tag, ImageView photo) {
        RectF drawn = new RectF(photo.getDrawable().getBounds());
        photo.getImageMatrix().mapRect(drawn);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        List<Integer> dot = Screens.dotAt(tag);
        return List.of((dot.get(0) - at[0] - drawn.left) / (double) drawn.width(), (dot.get(1) - at[1] - drawn.top) / (double) drawn.height());
    }

    /** Runs the upload service that publishing started, and gives the author's post once the server has it. */
    private static Post uploaded(String author) throws Exception {
        Intent upload = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(CreatePostService.class, upload).create().startCommand(0, 1);
        Map<String, String> byAuthor = new HashMap<>();
        byAuthor.put("userkeyauthor", author);
        List<Post> posts = new ArrayList<>();
        waitFor(() -> {
            try {
                posts.addAll(ServiceProvider.getInstance().getSearchApi().searchPosts(byAuthor).execute().body().getPageData());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return !posts.isEmpty();
        });
        return posts.get(0);
    }

    private static File photo(String name, Color color) throws Exception {
        // Not in Robolectric's storage, which is under /tmp: the gallery leaves out paths holding "/tmp/".
        // A project cloned under /tmp keeps them in the user's home instead.
        File dir = new File("target/gallery/DCIM/Camera").getAbsoluteFile();
        if (dir.getPath().contains("/tmp/")) {
            dir = new File(System.getProperty("user.home"), ".cache/storefront-test-gallery/DCIM/Camera");
        }
        dir.mkdirs();
        BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 400, 300);
        g.dispose();
        File file = new File(dir, name);
        ImageIO.write(image, "jpg", file);
        return file;
    }

    @Test
    public void twoPhotosFilteredInACollageArePublishedWithAHashtag() throws Exception {
        Gallery.photos.add(photo("red.jpg", Color.RED));
        Gallery.photos.add(photo("blue.jpg", Color.BLUE));
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A topic that an earlier run's fetch featured and the server features no more (it features summer and basics).
        Tag winter = new Tag("winter");
        winter.setFeatured(true);
        MyApplication.database.getBoxStore().boxFor(Tag.class).put(winter);
        LoginResponse pia = JobRun.signUpAndLogIn(server, "13900090001", "pia");

        Activity home = JobRun.openUrl("https://m.store.example");
        String sendPost = StringUtils2.getLocalizedString("LB_CA_USER_CENTER_SEND_POST");
        RecyclerView drawer = Screens.drawerWith(home, sendPost);
        Screens.row(drawer, sendPost).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.single_image_tv).performClick();
        Activity picker = JobRun.open(JobRun.nextStarted());
        // Its title names the album it shows.
        assertEquals(StringUtils2.getLocalizedString("LB_CA_PHOTO_ALBUM"), ((TextView) picker.findViewById(R.id.tvTitle)).getText().toString());
        // The Category tab's list fills the tab, and shows its first row's top picture whole (it was a 27 px sliver); the
        // shop's search and cart, which lead out of the post, do not show. It is reached through My collection, beside which it
        // was made while hidden.
        TabLayout tabs = picker.findViewById(R.id.bottomTabLayout);
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        RecyclerView categories = picker.findViewById(R.id.list);
        waitFor(() -> categories.getAdapter().getItemCount() > 1 && categories.getChildCount() > 0 && categories.getChildAt(0).getHeight() > 0);
        View tab = (View) categories.getParent().getParent();
        assertEquals(tab.getHeight(), categories.getHeight());
        assertFalse(tab.findViewById(R.id.ivSearch).isShown() || tab.findViewById(R.id.flCart).isShown());
        assertTrue(categories.getHeight() >= categories.getChildAt(0).findViewById(R.id.femaleOverlay).getBottom());
        tabs.getTabAt(0).select();
        RecyclerView grid = picker.findViewById(R.id.rvPhoto);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 3);
        // The camera tile, then the gallery's photos, newest first.
        for (int position : new int[]{2, 1}) {
            waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
            grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.gallery_image).performClick();
        }
        assertEquals("2", ((TextView) picker.findViewById(R.id.tvCount)).getText().toString());
        // The strip of picked photos shows both, side by side.
        RecyclerView picked = picker.findViewById(R.id.rvSelectedImage);
        waitFor(() -> picked.getChildCount() == 2);
        picker.findViewById(R.id.tvNext).performClick();

        Activity editor = JobRun.open(JobRun.nextStarted());
        String blackAndWhite = StringUtils2.getLocalizedString("LB_CA_FILTERS_BW");
        RecyclerView filters = Screens.listWith(editor, blackAndWhite);
        Uri shown = CollageSelection.getInstance().getItems().get(0).getUri();
        Screens.row(filters, blackAndWhite).performClick();
        // The filtered picture is saved and becomes the photo that the collage takes.
        waitFor(() -> !shown.equals(CollageSelection.getInstance().getItems().get(0).getUri()));
        editor.findViewById(R.id.txtNext).performClick();

        Activity collage = JobRun.open(JobRun.nextStarted());
        RecyclerView layouts = collage.findViewById(R.id.rvPhotoCollage);
        waitFor(() -> layouts.getAdapter() != null && layouts.findViewHolderForAdapterPosition(2) != null);
        // The third layout puts the two photos side by side.
        layouts.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivCollagePreview).performClick();
        // The user looks at the new collage before going on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The product tags lie over the collage (not a second square under it that pushes "Next" off the screen).
        assertEquals(collage.findViewById(R.id.photoCollage).getTop(), collage.findViewById(R.id.productTagArea).getTop());
        collage.findViewById(R.id.tvNext).performClick();
        Activity submit = JobRun.open(JobRun.nextStarted());
        // Friends to tag: OK pressed while the friend list is still coming (the looper has not run since the screen
        // opened) closes the screen with the tags as they were, none.
        submit.findViewById(R.id.btnAddFriend).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tagFriends = JobRun.nextStarted();
        ActivityController<FriendSelectActivity> friendList = Robolectric.buildActivity(FriendSelectActivity.class, tagFriends).create().start().resume();
        Activity friends = friendList.get();
        friends.findViewById(R.id.buttonOk).performClick();
        assertTrue(friends.isFinishing());
        friendList.visible(); // its views attached, the button's post that lets ButterKnife take clicks again runs
        shadowOf(submit).receiveResult(tagFriends, shadowOf(friends).getResultCode(), shadowOf(friends).getResultIntent());
        String caption = "Linen in the sun #linen";
        EditText text = submit.findViewById(R.id.edtComment);
        // The caption takes 300 characters, as its counter reads: a longer paste stops there.
        text.append("x".repeat(343));
        assertEquals("300 / 300", ((TextView) submit.findViewById(R.id.txtLimitDescription)).getText().toString());
        text.setText("");
        text.append("Linen in the sun ");
        // Typing "#" opens the hashtag picker; "linen" typed there and Enter put the tag in the caption.
        text.append("#");
        Intent tagPicker = JobRun.nextStarted();
        Activity tags = JobRun.open(tagPicker);
        EditText search = tags.findViewById(R.id.searchEditText);
        search.setText("linen");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(tags.isFinishing());
        shadowOf(submit).receiveResult(tagPicker, Activity.RESULT_OK, shadowOf(tags).getResultIntent());
        assertEquals(caption + " ", text.getText().toString());
        // The server's topics show as a row of tags that can be read (none squeezed to nothing).
        RecyclerView topics = submit.findViewById(R.id.rvTags);
        waitFor(() -> topics.getChildCount() > 0 && topics.getChildAt(0).getHeight() > 0);
        // The login's fetch took the topic no longer featured off the row.
        assertFalse(Screens.texts(topics).toString().contains("winter"));
        submit.findViewById(R.id.tvPublish).performClick();
        assertTrue(submit.isFinishing());
        // The system runs the upload service that the screen started.
        Post post = uploaded(pia.getUserKey());
        assertEquals(caption, post.getPostText());
        // One image: the collage, square as the collage view.
        assertEquals(1, post.getImages().size());
        Request image = new Request.Builder().url(server.url() + "/api/media/view?guid=" + post.getPostImage()).build();
        BufferedImage uploaded = ImageIO.read(new OkHttpClient().newCall(image).execute().body().byteStream());
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        Map<String, String> byHashtag = new HashMap<>();
        byHashtag.put("sh", "linen");
        assertEquals(post.getPostId(), ServiceProvider.getInstance().getSearchApi().searchPosts(byHashtag).execute().body().getPageData().get(0).getPostId());

        // The user's own posts: the route that a tap on the user's name opens.
        Activity profile = JobRun.openUrl("https://m.store.example/u/" + pia.getUserKey());
        RecyclerView mine = profile.findViewById(R.id.rvProfileContent);
        waitFor(() -> mine.getAdapter() != null && mine.getAdapter().getItemCount() > 1);
        mine.scrollToPosition(mine.getAdapter().getItemCount() - 1);
        waitFor(() -> Screens.texts(mine).contains(caption));

        cropInAMultiImagePost(drawer, sendPost);
        galleryScrolledBackShowsEachPhoto(drawer, sendPost);
        detailedPhotoIsPosted();
        postOfTwoPhotosOutlivesANewPost();
    }

    /** Two photos uploading when the user starts a new post (the user center's row does not wait), which empties the selection, are posted. */
    private static void postOfTwoPhotosOutlivesANewPost() throws Exception {
        LoginResponse sol = JobRun.signUpAndLogIn(server, "13900090004", "sol");
        for (Color color : new Color[]{Color.ORANGE, Color.PINK}) {
            Uri uri = Uri.fromFile(photo(color.getRGB() + ".jpg", color));
            CollageSelection.getInstance().getPreviews().add(uri);
            CollageSelection.getInstance().getBackup().add(new MediaItem(uri, null, MediaItem.MediaSource.ALBUM, null));
        }
        Post post = new Post();
        post.setUserKey(sol.getUserKey());
        post.setMulti(true);
        Robolectric.buildService(CreatePostService.class, new Intent(RuntimeEnvironment.getApplication(), CreatePostService.class).putExtra("POST_KEY", post)).create().startCommand(0, 1);
        CollageSelection.getInstance().resetAll();
        waitFor(() -> (int) SharePrefs.INSTANCE.get(RuntimeEnvironment.getApplication(), "POST_STATUS_KEY", 1) != 1);
        Map<String, String> byAuthor = new HashMap<>();
        byAuthor.put("userkeyauthor", sol.getUserKey());
        assertEquals(2, ServiceProvider.getInstance().getSearchApi().searchPosts(byAuthor).execute().body().getPageData().get(0).getImages().size());
    }

    /** A large photo full of detail, whose JPEG stays over 1.5 MB however often it is saved again, is posted (its upload hung). */
    private static void detailedPhotoIsPosted() throws Exception {
        LoginResponse rae = JobRun.signUpAndLogIn(server, "13900090003", "rae");
        int[] noise = new Random(1).ints(1800 * 1800).map(color -> color | 0xff000000).toArray();
        ImageCache.getInstance().put("CROPPED_IMG_KEY", Bitmap.createBitmap(noise, 1800, 1800, Bitmap.Config.ARGB_8888));
        Post post = new Post();
        post.setPostText("Every thread");
        post.setUserKey(rae.getUserKey());
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), CreatePostService.class).putExtra("POST_KEY", post));
        assertEquals("Every thread", uploaded(rae.getUserKey()).getPostText());
    }

    /**
     * A gallery longer than the screen: scrolled down past its first row and back up, each photo's cell shows a picture
     * again (cells that come back without being bound again had lost theirs).
     */
    private static void galleryScrolledBackShowsEachPhoto(RecyclerView drawer, String sendPost) throws Exception {
        // Older than the photos the other steps pick, so those keep their places.
        for (int i = 0; i < 30; i++) {
            Gallery.photos.add(0, photo("grey" + i + ".jpg", Color.GRAY));
        }
        Screens.row(drawer, sendPost).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.single_image_tv).performClick();
        Activity picker = JobRun.open(JobRun.nextStarted());
        RecyclerView grid = picker.findViewById(R.id.rvPhoto);
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 30 && grid.getChildCount() > 0);
        int distance = grid.getChildAt(0).getHeight() * 3 / 2;
        grid.scrollBy(0, distance);
        shadowOf(Looper.getMainLooper()).idle();
        grid.scrollBy(0, -distance);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView cell = grid.getChildAt(i).findViewById(R.id.gallery_image);
            assertTrue(cell == null || cell.getDrawable() != null);
        }
        picker.finish();
    }

    /**
     * Several photos, each on its own page: crop, with no crop folder yet, opens the crop screen on the page's photo,
     * with the file it saves to made in the crop folder. (The crop screen's own cropping is not run here.)
     */
    private static void cropInAMultiImagePost(RecyclerView drawer, String sendPost) throws Exception {
        File cropDir = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "mymm/post/crpo");
        assertFalse(cropDir.exists());
        Screens.row(drawer, sendPost).performClick();
        PopupWindow choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        choice.getContentView().findViewById(R.id.multi_image_tv).performClick();
        Activity picker = JobRun.open(JobRun.nextStarted());
        RecyclerView grid = picker.findViewById(R.id.rvPhoto);
        waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_image).performClick();
        picker.findViewById(R.id.tvNext).performClick();
        Activity editor = JobRun.open(JobRun.nextStarted());
        View cropButton = editor.findViewById(R.id.crop_iv);
        waitFor(cropButton::isShown);
        cropButton.performClick();
        Intent crop = JobRun.nextStarted();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(CollageSelection.getInstance().getOriginals().get(0).getUri(), crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        assertEquals(Uri.fromFile(new File(cropDir, "CropCacheFile0.jpg")), output);
        assertTrue(new File(output.getPath()).isFile());
    }

    /**
     * A product tag on a post's photo: a tap on the photo in the editor and its product choice open the product picker,
     * whose search says so when a word matches nothing and lists only the product that "linen" matches; the one picked
     * is tagged on the photo. Its dot stands where the photo was tapped, a finger drags the tag by its dot, and the post's
     * page shows each tag's dot at the same place on the photo.
     */
    @Test
    public void typedSearchPicksThePhotosProductTag() throws Exception {
        File green = photo("green.jpg", Color.GREEN);
        Gallery.photos.add(green);
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LoginResponse quinn = JobRun.signUpAndLogIn(server, "13900090002", "quinn");
        try {
            // The photo picker as the new post's choice of several photos starts it (the drawer's row goes through the
            // router, which the test above has taken).
            CollageSelection.getInstance().resetAll();
            Activity picker = JobRun.open(new Intent(RuntimeEnvironment.getApplication(), PostSelectionPhotoActivity.class)
                    .putExtra("EXTRA_IS_MULTI_IMAGE", true));
            RecyclerView grid = picker.findViewById(R.id.rvPhoto);
            waitFor(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
            for (int tap = 1; tap <= 3; tap++) {
                waitFor(() -> grid.findViewHolderForAdapterPosition(1) != null);
                grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.gallery_image).performClick();
                // The second tap takes the photo out again: with nothing picked the badge goes and Next is off.
                if (tap == 2) assertFalse(picker.findViewById(R.id.tvCount).isShown() || picker.findViewById(R.id.tvNext).isEnabled());
            }
            picker.findViewById(R.id.tvNext).performClick();
            Activity editor = JobRun.open(JobRun.nextStarted());
            waitFor(() -> editor.findViewById(R.id.product_tag_area) != null && editor.findViewById(R.id.product_tag_area).isShown());
            ProductTagArea area = editor.findViewById(R.id.product_tag_area);
            View photo = (View) area.getParent();
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 100, 100, 0));
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.product_tv).performClick();
            Intent choosing = JobRun.nextStarted();
            Activity products = JobRun.open(choosing);

            assertEquals(NoSearchResultActivity.class.getName(), JobRun.searchProducts(products, products.findViewById(R.id.btnOutfitSearch), "qwzx").getComponent().getClassName());
            Activity list = JobRun.open(JobRun.searchProducts(products, products.findViewById(R.id.btnOutfitSearch), "linen"));
            waitFor(() -> Screens.texts(list.getWindow().getDecorView()).contains("Hot Linen Summer Dress"));
            assertEquals("1 results", ((TextView) list.findViewById(R.id.result_count)).getText().toString());
            assertFalse(Screens.texts(list.getWindow().getDecorView()).contains("Silk Evening Dress"));
            Screens.row(Screens.listWith(list, "Hot Linen Summer Dress"), "Hot Linen Summer Dress").performClick();
            assertTrue(list.isFinishing());
            shadowOf(products).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
            assertTrue(products.isFinishing());
            shadowOf(editor).receiveResult(choosing, shadowOf(products).getResultCode(), shadowOf(products).getResultIntent());
            assertEquals(1001, (int) area.getSkus().get(0).getSkuId());

            // Past the dot's zoom and the pulse it then shows, the tag's dot stands at the tapped point, and the tag keeps
            // the size it had before the pulse.
            ProductTagView linen = (ProductTagView) area.getChildAt(area.getChildCount() - 1);
            View pulse = linen.getCenterAnimateView();
            assertFalse(pulse.isShown());
            List<Integer> box = List.of(linen.getWidth(), linen.getHeight());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(pulse.isShown());
            assertEquals(box, List.of(linen.getWidth(), linen.getHeight()));
            int[] areaAt = new int[2];
            area.getLocationInWindow(areaAt);
            assertEquals(List.of(areaAt[0] + 100, areaAt[1] + 100), Screens.dotAt(linen));
            // The 48dp pulse, grown as in its beat (Robolectric runs the beat in one step), paints the photo 36dp above the
            // dot, past the tag's box.
            Bitmap before = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
            area.draw(new Canvas(before));
            pulse.setScaleX(1.8f);
            pulse.setScaleY(1.8f);
            Bitmap grown = Bitmap.createBitmap(area.getWidth(), area.getHeight(), Bitmap.Config.ARGB_8888);
            area.draw(new Canvas(grown));
            int above = 100 - Math.round(36 * area.getResources().getDisplayMetrics().density);
            assertNotEquals(before.getPixel(100, above), grown.getPixel(100, above));
            pulse.setScaleX(1f);
            pulse.setScaleY(1f);
            // A second tag up and left of it (a tag's box once ran from its dot to the photo's right edge, 137 px high, over
            // the first tag's dot); a finger on the first tag's dot then drags that tag, and the second stays.
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 66, 0));
            photo.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 66, 0));
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.product_tv).performClick();
            choosing = JobRun.nextStarted();
            Activity silkProducts = JobRun.open(choosing);
            Activity silkList = JobRun.open(JobRun.searchProducts(silkProducts, silkProducts.findViewById(R.id.btnOutfitSearch), "silk"));
            Screens.row(Screens.listWith(silkList, "Silk Evening Dress"), "Silk Evening Dress").performClick();
            shadowOf(silkProducts).receiveResult(silkList.getIntent(), shadowOf(silkList).getResultCode(), shadowOf(silkList).getResultIntent());
            shadowOf(editor).receiveResult(choosing, shadowOf(silkProducts).getResultCode(), shadowOf(silkProducts).getResultIntent());
            ProductTagView silk = (ProductTagView) area.getChildAt(area.getChildCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            List<Integer> silkDot = Screens.dotAt(silk);
            List<Integer> from = Screens.dotAt(linen);
            View window = editor.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.get(0), from.get(1), 0));
            for (int step = 1; step <= 4; step++) {
                window.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, MotionEvent.ACTION_MOVE, from.get(0) + step * 5, from.get(1) + step * 10, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, from.get(0) + 20, from.get(1) + 40, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(List.of(from.get(0) + 20, from.get(1) + 40), Screens.dotAt(linen));
            assertEquals(silkDot, Screens.dotAt(silk));

            // Published, the post's page shows each tag's dot at the same place on the photo as the editor left it.
            List<List<Double>> left = List.of(onPhoto(linen, area.getBackgroundImageView()), onPhoto(silk, area.getBackgroundImageView()));
            editor.findViewById(R.id.txtNext).performClick();
            JobRun.open(JobRun.nextStarted()).findViewById(R.id.tvPublish).performClick();
            Post post = uploaded(quinn.getUserKey());
            // Frames come only as the clock is advanced: the editor's two tags pulse on behind the post's page (Robolectric
            // runs a hidden screen's animations), so with the page's two an idle() through the dots' pulses, each restarting
            // 1.5 s after its end, could run frames without end.
            ShadowChoreographer.setPaused(true);
            // The post's route, as the router builds it (its own start goes to the first test's application). The photo,
            // 400 x 300, stands whole in the editor's square, and as wide as the page on the post's page.
            Activity page = JobRun.open(UrlRouter.getInstance().buildIntent(editor, "https://m.store.example/f/" + post.getPostId(), null));
            RecyclerView content = page.findViewById(R.id.rvPost);
            waitFor(() -> content.findViewById(R.id.productTagArea) != null
                    && ((ViewGroup) content.findViewById(R.id.productTagArea)).getChildAt(2) instanceof ProductTagView);
            // The tags follow the photo, in the order they were placed; past their zoom and pulse:
            ProductTagArea shown = content.findViewById(R.id.productTagArea);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // A row bound again by a late answer shows the loading placeholder until its picture is in.
            waitFor(() -> Screens.showsPicture(shown.getBackgroundImageView()));
            // A picture that came in late is laid out on the next frame.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            for (int i = 0; i < 2; i++) {
                List<Double> at = onPhoto((ProductTagView) shown.getChildAt(i + 1), shown.getBackgroundImageView());
                assertEquals(left.get(i).get(0), at.get(0), 0.01);
                assertEquals(left.get(i).get(1), at.get(1), 0.01);
            }
        } finally {
            Gallery.photos.remove(green);
        }
    }
}
