/*
 * Turns a push payload's extra JSON into a local status-bar notification, but only when its
 * deep-link type is one of four coupon types. showCouponNotification parses the payload and builds
 * a tap intent and a dismiss intent, both aimed at DropdownNotificationReceiver and carrying the
 * same deep link and message id. recordImpression then logs an analytics impression and puts its
 * id on both intents. postNotification wraps them as broadcasts and posts the notification. Any
 * other deep-link type posts nothing.
 */
package com.mm.main.app.receiver.storefront;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.GsonBuilder;
import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.CouponManager;
import com.mm.main.app.schema.AlertMessage;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;
import com.mm.main.app.utils.StringUtils2;
import com.mm.storefront.app.R;

/**
 * in-app coupon notification
 */
public class InAppNotifier {
    static void showCouponNotification(Bundle bundle) {
        String data = bundle.getString("cn.jpush.android.EXTRA");
        AlertMessage notification = new GsonBuilder().create().fromJson(data, AlertMessage.class);
        // Gson yields null when the extra is missing or empty, so such pushes end here.
        if (notification == null) {
            return;
        }
        // Only the coupon branch below sets this flag, and everything after it depends on the
        // flag.
        boolean showNotificationOnStatusBar = false;


        Intent intent = new Intent(MyApplication.appContext, DropdownNotificationReceiver.class);
        Intent cancelIntent = new Intent(MyApplication.appContext, DropdownNotificationReceiver.class);
        String notificationTitle = "";
        // Both intents carry the same deep link, so the receiver gets the target whether the user
        // taps the notification or dismisses it.
        intent.putExtra("DEEPLINK_KEY", "shop.example/" + notification.getDataType() + "/" + notification.getData());
        cancelIntent.putExtra("DEEPLINK_KEY", "shop.example/" + notification.getDataType() + "/" + notification.getData());
        if (notification.getDeepLinkType().equals(DeepLink.Type.NEWBIE_COUPON.getKey()) ||
                notification.getDeepLinkType().equals(DeepLink.Type.REFERRER_COUPON.getKey()) ||
                notification.getDeepLinkType().equals(DeepLink.Type.REFEREE_COUPON.getKey()) ||
                notification.getDeepLinkType().equals(DeepLink.Type.REFEREE_NEWBIE_COUPON.getKey())) {
            // The two actions let DropdownNotificationReceiver tell a tap apart from a dismissal.
            intent.setAction("com.mm.storefront.NEWBIE_COUPON");
            cancelIntent.setAction("com.mm.storefront.CANCEL_NEWBIE_COUPON_ACTION");
            notificationTitle = StringUtils2.getLocalizedString("LB_CA_COUPON_NEWBIE_NOTE_TITLE");
            // The coupon cache is invalidated as soon as a coupon push arrives, before the
            // notification is shown.
            CouponManager.getInstance().invalidateCache(0);
            showNotificationOnStatusBar = true;
        }
        String content;
        String messageId;
        if (showNotificationOnStatusBar) {
            messageId = bundle.getString("cn.jpush.android.MSG_ID");
            content = bundle.getString("cn.jpush.android.ALERT");
            intent.putExtra("MESSAGE_ID", messageId);
            cancelIntent.putExtra("MESSAGE_ID", messageId);

            // This must run before the PendingIntents are created, because each PendingIntent
            // holds the intent as it is at creation. An impression id added later would not reach
            // the receiver.
            recordImpression(intent, cancelIntent, content, messageId);
            // The notification id serves as the request code, and the dismiss intent uses id + 1.
            // For example, id 7 gives codes 7 and 8, and a missing id reads as 0, giving 0 and 1.
            // FLAG_ONE_SHOT lets each broadcast fire only once.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(MyApplication.appContext,
                    bundle.getInt("cn.jpush.android.NOTIFICATION_ID"), intent, PendingIntent.FLAG_ONE_SHOT);
            PendingIntent cancelPendingIntent = PendingIntent.getBroadcast(MyApplication.appContext,
                    bundle.getInt("cn.jpush.android.NOTIFICATION_ID") + 1, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
            postNotification(pendingIntent, cancelPendingIntent,
                    bundle.getInt("cn.jpush.android.NOTIFICATION_ID"), notificationTitle, content, messageId);
        }
    }

    private static void postNotification(
            PendingIntent intent,
            PendingIntent cancelIntent,
            int notificationId,
            String title,
            String content,
            String messageId) {
        NotificationManager manager = (NotificationManager) MyApplication.appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
        // Auto-cancel removes the notification on tap, and the delete intent fires when the user
        // swipes it away. The push's own notification id is reused here.
        manager.notify(notificationId,
                new Notification.Builder(MyApplication.appContext)
                        .setContentIntent(intent)
                        .setDeleteIntent(cancelIntent)
                        .setContentTitle(title)
                        .setContentText(content)
                        .setSmallIcon(R.drawable.jpush_notification_icon)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .build());
    }

    /**
     * Mutates both intents so that later tap or dismiss handling can refer back to this
     * impression.
     */
    private static void recordImpression(
            Intent intent,
            Intent cancelIntent,
            final String content,
            String messageId) {
        // send analytics
        final Track impression = new Track(AnalyticsApi.Type.Impression);
        impression
                .setImpressionType("InAppNotification")
                .setImpressionRef(messageId)
                .setImpressionDisplayName(content)
                .setPositionLocation(AnalyticsManager.getInstance().getCurrentClassName())
                .setPositionComponent("InAppNotification");
        // The id returned by record is what links the later broadcast to this logged impression.
        String impressionId = AnalyticsManager.getInstance().record(impression);
        intent.putExtra("IMPRESSION_KEY", impressionId);
        cancelIntent.putExtra("IMPRESSION_KEY", impressionId);
    }
}
