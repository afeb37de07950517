package com.mm.main.app.jobs;

import static com.mm.main.app.JobRun.nextStarted;
import static com.mm.main.app.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mm.core.AppResources;
import com.mm.main.app.JobRun;
import com.mm.main.app.fragment.QRScanFragment;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ShopServer;

/** A user shows their own QR code; another user scans it from "Add friends" and lands on that user's profile. A web address outside the app is offered to a browser. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeJobsTest {

    private static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobRun.startServer();
    }

    /** "Add friends", then its scan row: the scan screen (the camera is allowed). */
    private static FragmentActivity scanScreen() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity addFriends = JobRun.openUrl("https://m.store.example/contact/add");
        String scan = StringUtils2.getLocalizedString("LB_CA_IM_SCAN_QR");
        Screens.row(Screens.listWith(addFriends, scan), scan).performClick();
        return (FragmentActivity) JobRun.open(nextStarted());
    }

    @Test
    public void scanningAUsersCodeOpensTheirProfile() throws Exception {
        JobRun.signUpAndLogIn(server, "13900190001", "beaqrcode");

        // Bea opens her own code from the scan screen; the test reads the code the way a camera would.
        scanScreen().findViewById(R.id.tvSeeQRCode).performClick();
        Activity myCode = JobRun.open(nextStarted());
        ImageView code = myCode.findViewById(R.id.imgQrCode);
        waitFor(() -> code.getDrawable() != null);
        Bitmap image = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getPixels(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels)))).getText();

        // Carl scans it: the scanner hands its result to the screen's handler.
        JobRun.signUpAndLogIn(server, "13900190002", "carlscans");
        QRScanFragment scanner = (QRScanFragment) scanScreen().getSupportFragmentManager().findFragmentById(R.id.fragmentQRScan);
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));

        Intent[] opened = {null};
        waitFor(() -> opened[0] != null || (opened[0] = nextStarted()) != null);
        Activity profile = JobRun.open(opened[0]);
        waitFor(() -> Screens.texts(profile.getWindow().getDecorView()).contains("beaqrcode"));

        // A web address outside the app: the scan offers to open it in a browser.
        String address = "https://example.org/spring";
        ((QRScanFragment) scanScreen().getSupportFragmentManager().findFragmentById(R.id.fragmentQRScan))
                .handleResult(new Result(address, null, null, BarcodeFormat.QR_CODE));
        Dialog prompt = Screens.dialogWith(RuntimeEnvironment.getApplication().getString(R.string.non_mm_web_address));
        prompt.findViewById(AppResources.IdRes2.right_btn).performClick();
        Intent chooser = nextStarted(intent -> Intent.ACTION_CHOOSER.equals(intent.getAction()));
        assertEquals(Uri.parse(address), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
    }
}
