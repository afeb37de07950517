/*
 * Posts a simple notification with the launcher icon, a title, a message and a timestamp; it has
 * no tap action and is not auto-cancelled when tapped.
 */
package com.mm.main.app.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.mm.storefront.app.R;

/**
 *
 * Notification util
 */
public class NotificationUtil {
    public static void showNotification(Context context, String title, String msg) {
        // build notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(msg)
                .setShowWhen(true)
                .setAutoCancel(false);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null) {
            // Because the id is fixed, each call replaces the notification posted by the previous
            // call.
            notificationManager.notify(10010, mBuilder.build());
        }
    }
}
