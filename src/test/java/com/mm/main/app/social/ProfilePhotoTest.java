/*
 * Drives the profile tab against a local ShopServer to check that a picture picked from the
 * library becomes both the avatar and the cover, and that the crop screen stays open when it has
 * no picture. The test signs up a friend and logs in as the user, and hands the friend list's
 * fragment a result carrying the friend's key. It then opens whatever screen that starts as the
 * four-tab shell and waits for the profile tab. pickFromLibrary writes a one-colour PNG, works the
 * edit menu, and feeds the picker's and then the crop screen's results back to the shell by hand.
 * showsServed checks the server's stored image and then the ImageView against that colour.
 */
package com.mm.main.app.social;

import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.mm.main.app.JobRun;
import com.mm.main.app.activity.storefront.outfit.ImageCropActivity;
import com.mm.main.app.manager.ServiceProvider;
import com.mm.main.app.navigation.MainTab;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.ImageUrlUtil;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import server.ShopServer;

/** On my profile (the four-tab shell's profile tab) I pick a new avatar, then a new cover, from the photo library. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePhotoTest {

    /**
     * Shared by the one test and started once for the class; the sign-ups and logins below go
     * through it.
     */
    private static ShopServer server;
    /** The picked picture's colour; the server's placeholders are greys. */
    private static final int PICKED = 0xff3366cc;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /**
     * The qualifiers give a 411dp by 891dp screen, so the header and the profile's content list
     * both have room to lay out.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void avatarAndCoverFromTheLibrary() throws Exception {
        // The friend is only signed up, not logged in; their key is what the friend list is told
        // was picked.
        String friendKey = JobRun.signUp(server, "13900021811", "kim").body().getUserKey();
        // Logging in last makes lee the session user, whose profile tab is shown and whose images
        // are read back through user(myKey).
        String myKey = JobRun.signUpAndLogIn(server, "13900021812", "lee").getUserKey();
        FragmentActivity contacts = (FragmentActivity) JobRun.openUrl("https://m.store.example/contact/friend");
        Fragment list = contacts.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment gets a result as if a picker had returned with the friend's key; the
        // request code and extra are what its result handler is handed, and the screen it starts
        // in response is taken as the shell.
        list.onActivityResult(9900, Activity.RESULT_OK, new Intent().putExtra("PUBLIC_USER_KEY", friendKey));
        FragmentActivity shell = (FragmentActivity) JobRun.open(JobRun.nextStarted());
        // The profile tab's fragment is tagged "Tab" plus the PROFILE ordinal; the avatar edit
        // button must also be on screen before it can be tapped.
        waitFor(() -> shell.getSupportFragmentManager().findFragmentByTag("Tab" + MainTab.PROFILE.ordinal()) != null
                && shell.findViewById(R.id.btnAvatarEdit) != null && shell.findViewById(R.id.btnAvatarEdit).isShown());
        // On a phone's screen the header leaves room for the profile's menu (cart, collection, coupons, orders).
        waitFor(() -> shell.findViewById(R.id.rvProfileContent).getHeight() > 0);
        // Granted on the shadow application before any picking starts.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        pickFromLibrary(shell, R.id.btnAvatarEdit);
        // user() fetches the profile again on every poll, so this waits until the server has
        // stored an image key for the avatar.
        waitFor(() -> !user(myKey).getProfileImage().isEmpty());
        showsServed(shell.findViewById(R.id.ivProfilePic), user(myKey).getProfileImage());

        // The cover is changed by tapping the cover image itself, which opens the same kind of
        // menu.
        pickFromLibrary(shell, R.id.ivCoverPic);
        waitFor(() -> !user(myKey).getCoverImage().isEmpty());
        showsServed(shell.findViewById(R.id.ivCoverPic), user(myKey).getCoverImage());

        // A new avatar once more (the menu now has view and delete first), but the phone turns on the crop screen, which
        // comes back with no picture: Next does not close it as if cropped.
        shell.findViewById(R.id.btnAvatarEdit).performClick();
        // With view and delete now ahead of the library item, that item moves from position 1, as
        // in pickFromLibrary, to 1 + 2 = 3.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        // Reuses the avatar's PNG, which pickFromLibrary already wrote under this id-based name.
        File picked = new File(shell.getCacheDir(), "picked-" + R.id.btnAvatarEdit + ".png");
        shadowOf(shell).receiveResult(JobRun.nextStarted(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent[] cropIntent = {null};
        // The one-slot array lets the lambda keep the first started intent it sees, so later polls
        // do not take further intents off the queue.
        waitFor(() -> (cropIntent[0] = cropIntent[0] != null ? cropIntent[0] : JobRun.nextStarted()) != null);
        // Built directly and recreated after setup, so the crop screen is torn down and rebuilt
        // before Next is tapped.
        Activity crop = Robolectric.buildActivity(ImageCropActivity.class, cropIntent[0]).setup().recreate().get();
        crop.findViewById(R.id.btnNext).performClick();
        // If Next acted as though a crop were done, the activity would be finishing; it must stay
        // open.
        assertFalse(crop.isFinishing());
    }

    /** Waits until the view shows the picture that the server serves for the image key: the one picked (as cropped). */
    private static void showsServed(ImageView view, String key) throws Exception {
        // The Large user-image URL for the key is the one the test downloads and compares with the
        // view.
        String url = ImageUrlUtil.buildResizedImageUrl(key, ImageUrlUtil.ImageSize.Large, ImageUrlUtil.ImageType.User);
        Bitmap served;
        try (InputStream in = new URL(url).openStream()) {
            served = BitmapFactory.decodeStream(in);
        }
        // A centre pixel close to PICKED shows the server stored the picked picture and not one of
        // its grey placeholders.
        assertTrue(near(served.getPixel(served.getWidth() / 2, served.getHeight() / 2), PICKED));
        // Polled until the image loader has set a bitmap matching the served one in size and
        // centre pixel.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable && same(((BitmapDrawable) view.getDrawable()).getBitmap(), served));
    }

    /**
     * Compares only width, height and the centre pixel. The picture is one colour, so a match on
     * these stands for the whole image.
     */
    private static boolean same(Bitmap shown, Bitmap served) {
        return shown.getWidth() == served.getWidth() && shown.getHeight() == served.getHeight()
                && shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2) == served.getPixel(served.getWidth() / 2, served.getHeight() / 2);
    }

    /** Each channel within 8 of the other's (the crop is saved as a JPEG). */
    private static boolean near(int colour, int other) {
        // Shifts 0, 8 and 16 cover blue, green and red; alpha is not compared. For example,
        // 0xff3366cc against 0xff3a66cc differs in red by 0x3a - 0x33 = 7, which is within 8, so
        // it passes.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((colour >> shift & 0xff) - (other >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }

    /** Taps the view, picks "choose from library" and a small image there, and takes the crop as it is. */
    private static void pickFromLibrary(FragmentActivity shell, int id) throws Exception {
        // A 40 by 30 bitmap filled with PICKED. PNG keeps the colour exact, and any drift comes
        // only from the JPEG the crop saves.
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(PICKED);
        // The name includes the view id, so avatar and cover get separate files; the later avatar
        // pick in the test relies on this name.
        File file = new File(shell.getCacheDir(), "picked-" + id + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shell.findViewById(id).performClick();
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // In a first-time menu the library choice sits at position 1.
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Intent chooser = JobRun.nextStarted();
        // The picker's result is handed to the shell under the same intent it started, as if the
        // user had chosen the file.
        shadowOf(shell).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));

        Intent[] cropIntent = {null};
        waitFor(() -> (cropIntent[0] = cropIntent[0] != null ? cropIntent[0] : JobRun.nextStarted()) != null);
        Activity crop = JobRun.open(cropIntent[0]);
        crop.findViewById(R.id.btnNext).performClick();
        // The crop screen's own result code and data go back to the shell as the answer to the
        // crop intent, which lets the upload begin.
        shadowOf(shell).receiveResult(cropIntent[0], shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static User user(String key) {
        // An IOException becomes an AssertionError, so callers need not handle the checked
        // exception and a failed fetch fails the test.
        try {
            return ServiceProvider.getInstance().getUserApi().getUser(key).execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
