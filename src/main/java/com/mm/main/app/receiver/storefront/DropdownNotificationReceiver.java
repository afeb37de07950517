/*
 * Handles the two broadcasts from the newbie coupon drop-down notification. A tap records an
 * analytics action and opens the deep link carried in the intent. A swipe-away only records a hide
 * action. Any other action is ignored. Both paths tag the event with the impression key and
 * message id taken from the intent extras.
 */
package com.mm.main.app.receiver.storefront;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mm.main.app.analytics.AnalyticsApi;
import com.mm.main.app.analytics.AnalyticsManager;
import com.mm.main.app.application.MyApplication;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Track;

public class DropdownNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String imId = intent.getStringExtra("IMPRESSION_KEY");
        String messageId = intent.getStringExtra("MESSAGE_ID");
        if(action.equals("com.mm.storefront.NEWBIE_COUPON")) {
            // The deep link string is both reported as the track's target type and used to build
            // the link that gets launched.
            String deeplink = intent.getStringExtra("DEEPLINK_KEY");
            reportCouponTap(imId, messageId, deeplink);
            DeepLink deepLink = new DeepLink(deeplink);
            // Launches with the application context, since the receiver's context is only valid
            // during onReceive.
            DeepLinkRouter.getInstance().launchDeepLink(MyApplication.appContext, deepLink);
        } else if(action.equals("com.mm.storefront.CANCEL_NEWBIE_COUPON_ACTION")) {
            reportCouponSwipe(imId, messageId);
        }
    }

    private void reportCouponTap(String imId, String messageId, String targetType) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setImpressionKey(imId)
                .setSourceRef(messageId)
                .setViewKey(AnalyticsManager.getInstance().getCurrentViewKey())
                .setSourceType("InAppNotification")
                .setTargetRef("MyCoupon")
                .setTargetType(targetType)
                .setActionTrigger("TAP");
        // Tap events target "MyCoupon"; the current view key comes from AnalyticsManager when the
        // broadcast arrives.
        AnalyticsManager.getInstance().record(track);
    }

    /**
     * Records a swipe that hides the notification; unlike a tap, it sets no target ref and opens
     * nothing.
     */
    private void reportCouponSwipe(String imId, String messageId) {
        Track track = new Track(AnalyticsApi.Type.Action);
        track.setImpressionKey(imId)
                .setSourceRef(messageId)
                .setViewKey(AnalyticsManager.getInstance().getCurrentViewKey())
                .setSourceType("InAppNotification")
                .setTargetType("Hide")
                .setActionTrigger("Swipe");
        AnalyticsManager.getInstance().record(track);
    }
}
