/*
 * Launches the device camera app to take a photo, asking for camera and storage permission first
 * when needed. The activity and fragment entry points either build a capture intent and start it
 * for a result, or request both permissions under one fixed request code. The host then passes its
 * permission result to onPermissionResult, which starts the same capture intent only if both
 * permissions were granted. Each intent points the camera app at a fresh empty JPEG file shared
 * through the app's FileProvider. The static cameraImageUri keeps that file's URI so the host can
 * read the photo once the camera returns.
 */
package com.mm.main.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.storage.AppLogger;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class CameraUtil {
    private static final String TAG = "CameraUtil";
    private static final int PERMISSIONS_REQUEST_CAMERA = 9007;
    /**
     * Set on every intent build and overwritten by the next one, so it only refers to the most
     * recent capture request.
     */
    public static Uri cameraImageUri;

    /**
     * Creates the output file and returns its content URI, also storing it in cameraImageUri;
     * buildCameraIntent reads that field right after this call.
     */
    private static Uri createImageUri() {
        // The file name is the current time in milliseconds, so each call makes a distinct file in
        // the external storage root.
        String imageFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        File cameraImageFile = new File(imageFilePath);
        try {

            if (!cameraImageFile.exists()) {
                //noinspection ResultOfMethodCallIgnored
                cameraImageFile.getParentFile().mkdirs();
                //noinspection ResultOfMethodCallIgnored
                cameraImageFile.createNewFile();
                AppLogger.info(TAG, "imageFilePath[" + imageFilePath + "]");
            }
        } catch (IOException e) {
            // A failure to create the file is only logged; the URI below is still built and
            // returned.
            AppLogger.reportException(TAG, e, e.getMessage(), "imageFilePath[" + imageFilePath + "]");
        }
        cameraImageUri = FileProvider.getUriForFile(
                MyApplication.appContext,
                MyApplication.appContext.getPackageName() + ".provider",
                cameraImageFile);
        return cameraImageUri;
    }

    public static void takePhotoFromFragment(BaseFragment fragment, int requestCode) {
        takePhotoFromFragmentChecked(fragment, requestCode);
    }

    public static void takePhotoFromActivity(Activity context, int requestCode) {
        takePhoto(context, requestCode, false);
    }

    /**
     * A null activity does nothing; otherwise the camera starts only when both CAMERA and
     * WRITE_EXTERNAL_STORAGE are already granted.
     */
    private static void takePhoto(Activity context, int requestCode, boolean frontFacing) {
        if (context == null) {
            return;
        }
        //Request Camera service permission if denied, else launch camera.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            Intent cameraIntent = buildCameraIntent(frontFacing);
            context.startActivityForResult(cameraIntent, requestCode);
        } else {
            // The request is made under PERMISSIONS_REQUEST_CAMERA, not the caller's requestCode,
            // so the camera can only be started later through onPermissionResult.
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    PERMISSIONS_REQUEST_CAMERA);
        }
    }

    private static void takePhotoFromFragmentChecked(BaseFragment fragment, int requestCode) {
        // A missing fragment, or one being removed, is ignored.
        if (fragment == null || fragment.isRemoving()) {
            return;
        }

        // Permissions are checked and requested through the fragment's host activity, which must
        // exist and not be finishing.
        StorefrontActivity context = fragment.getCompatActivity();

        if (context != null && !context.isFinishing()) {
            //Request Camera service permission if denied, else launch camera.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(fragment.getCompatActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Intent cameraIntent = buildCameraIntent(false);
                // Starting from the fragment delivers the camera result to the fragment rather
                // than to the activity.
                fragment.startActivityForResult(cameraIntent, requestCode);
            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSIONS_REQUEST_CAMERA);
            }
        }
    }

    /**
     * Builds an ACTION_IMAGE_CAPTURE intent that writes to a new file and grants every matching
     * camera activity read and write access to it.
     */
    private static Intent buildCameraIntent(boolean frontFacing) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The camera-facing extra is left out when the manufacturer name contains OPPO; otherwise
        // it picks the front or back camera.
        if (!Build.MANUFACTURER.toUpperCase().contains("OPPO")) {
            int index = frontFacing ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            cameraIntent.putExtra("android.intent.extras.CAMERA_FACING", index);
        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, createImageUri());

        // Only activities that would resolve the intent with MATCH_DEFAULT_ONLY receive an
        // explicit URI grant.
        List<ResolveInfo> resInfoList = MyApplication.appContext.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            if (cameraImageUri != null) {
                MyApplication.appContext.grantUriPermission(packageName, cameraImageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
        return cameraIntent;
    }

    /**
     * For an activity host: forwards the result with no fragment, so the camera starts from the
     * activity.
     */
    @SuppressWarnings("unused")
    public static void onPermissionResult(Activity context, int requestCode,
                                          @NonNull String platformPermissions[], @NonNull int[] grantResults,
                                          int cameraRequestCode) {
        handlePermissionResult(context, null, requestCode, platformPermissions, grantResults, cameraRequestCode, false);
    }

    /**
     * For a fragment host: forwards the result with no activity, so the camera starts from the
     * fragment.
     */
    @SuppressWarnings("unused")
    public static void onPermissionResult(Fragment fragment, int requestCode,
                                          @NonNull String platformPermissions[], @NonNull int[] grantResults,
                                          int cameraRequestCode) {
        handlePermissionResult(null, fragment, requestCode, platformPermissions, grantResults, cameraRequestCode, false);
    }

    /**
     * Results for any request code other than PERMISSIONS_REQUEST_CAMERA are ignored. The two
     * grant results are read in the order the permissions were requested, camera first and storage
     * second; a cancelled request gives an empty array and is ignored too.
     */
    private static void handlePermissionResult(Activity context, Fragment fragment, int requestCode,
                                               @NonNull String platformPermissions[], @NonNull int[] grantResults,
                                               int cameraRequestCode, boolean frontFacing) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // If both an activity and a fragment were passed, the activity would win.
                    if (context != null) {
                        Intent cameraIntent = buildCameraIntent(frontFacing);
                        context.startActivityForResult(cameraIntent, cameraRequestCode);
                    } else {
                        // A fragment that is no longer added to its activity does not start the
                        // camera.
                        if (fragment != null && fragment.isAdded()) {
                            Intent cameraIntent = buildCameraIntent(frontFacing);
                            fragment.startActivityForResult(cameraIntent, cameraRequestCode);
                        }
                    }
                }
            }
        }
    }
}
