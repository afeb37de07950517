/*
 * Checks and requests Android runtime permissions through one shared instance held by a nested
 * holder class, which the JVM creates on first use. requestPermission calls the callback at once
 * only when the permission is already granted. Otherwise the system dialog's answer goes to the
 * activity's onRequestPermissionsResult with the given request code, and the callback is not
 * called.
 */
package com.mm.main.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.mm.main.app.storage.AppLogger;

public class PermissionManager {

    private static String tag = "PermissionManager";

    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private PermissionManager(){

    }

    public static PermissionManager getInstance(){
                return Holder.INSTANCE;
    }

    public void requestPermission(PermissionCallback callback, Activity activity, String permissionString, int requestCode) {
        AppLogger.info(tag, "Checking permission.");
        try {
            int hasRequestPermission = ActivityCompat.checkSelfPermission(activity, permissionString);
            // When denied, only the system request is started; the callback is not invoked from
            // this method.
            if (hasRequestPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{permissionString}, requestCode);
            } else {
                AppLogger.info(tag, "permission has already been granted.");
                if(callback != null){
                    callback.onGranted();
                }
            }
        } catch (RuntimeException e) {
            AppLogger.error(tag, "Run time exception on checking permission");
        }
    }

    public void requestStoragePermissions(Activity activity){
        int writePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);

        // Asks for both storage permissions if either one is missing, always with request code 1.
        if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, storagePermissions, 1);
        }
    }

    public interface PermissionCallback{
        void onGranted();
    }

    private static class Holder{
        private static final PermissionManager INSTANCE = new PermissionManager();
    }
}
