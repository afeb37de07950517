/*
 * Tracks unread counts of like, comment and follower notifications for the signed-in user.
 * refreshCount fetches one type's notifications relative to a shared timestamp.
 * refreshCountAndNotify stores the unread count from that response, and refreshAllCounts chains
 * the three types one after another before posting the total on EventBus as a ValueHolder.
 * markNotificationsRead asks the server to mark notifications read up to a time; on success it
 * zeroes the given type's counter and posts the new total. The counters live only in memory, and
 * resetCounts zeroes them locally.
 */
package com.mm.main.app.manager;

import android.support.annotation.NonNull;

import com.mm.main.app.application.MyApplication;
import com.mm.main.app.config.UrlConfig.NotificationType;
import com.mm.main.app.record.ValueHolder;
import com.mm.main.app.schema.request.ReadSocialNotificationRequest;
import com.mm.main.app.schema.response.ReadSocialNotificationResponse;
import com.mm.main.app.schema.response.SocialNotificationResponse;
import com.mm.main.app.utils.ApiCallback;

import retrofit2.Response;

public final class SocialNotificationManager {

    private int likeCount = 0;
    private int commentCount = 0;
    private int followerCount = 0;
    /**
     * Static, so every caller shares it; it is the time value sent with each fetch request.
     */
    private static long lastFetchTime = 0;

    public static SocialNotificationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void refreshCount(NotificationType type, boolean updateTimestamp, final NotificationResponseCallback callback) {

        // 0 means unset. The time only advances on request or on the first call, so later calls
        // without updateTimestamp reuse the last time.
        if (updateTimestamp || lastFetchTime == 0) {
            lastFetchTime = System.currentTimeMillis();
        }

        ServiceProvider.getInstance().getSocialNotificationApi()
                .getSocialNotifications(type.getValue(), UserSession.getInstance().getUserKey(), lastFetchTime)
                .enqueue(new ApiCallback<SocialNotificationResponse>(MyApplication.appContext) {

                    @Override
                    public void onSuccess(Response<SocialNotificationResponse> response) {

                        // The callback gets the server's body only when that body has at least one
                        // page item; otherwise it gets a new empty SocialNotificationResponse.
                        if (response.body() != null && callback != null && response.body().getPageData().size() > 0) {

                            callback.onResponse(response.body());
                        } else {
                            callback.onResponse(new SocialNotificationResponse());
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);

                        // A network failure also yields an empty response, so refreshAllCounts
                        // still moves on to the next type.
                        callback.onResponse((new SocialNotificationResponse()));
                    }

                });
    }

    public int getUnreadCount(NotificationType type) {

        int count = 0;

        // Any type other than these three reports 0.
        switch (type) {
            case LIKE:
                count = likeCount;
                break;
            case COMMENT:
                count = commentCount;
                break;
            case FOLLOWER:
                count = followerCount;
                break;
        }
        return count;
    }

    /**
     * Passes updateTimestamp as true, so each refresh moves lastFetchTime to the current time
     * before the request is sent.
     */
    private void refreshCountAndNotify(final NotificationType type, final UnreadCountCallback callback) {

        refreshCount(type, true, new NotificationResponseCallback() {

            @Override
            public void onResponse(SocialNotificationResponse response) {

                // Whatever response arrives, including the empty fallback, overwrites this type's
                // counter.
                int unreadCount = response.getUnreadCount();

                switch (type) {
                    case LIKE:
                        likeCount = unreadCount;
                        break;
                    case COMMENT:
                        commentCount = unreadCount;
                        break;
                    case FOLLOWER:
                        followerCount = unreadCount;
                        break;
                }

                if (callback != null) {

                    callback.onCount(unreadCount);
                }
            }
        });
    }

    /**
     * Example: 3 likes, 2 comments and 0 followers give 5.
     */
    public int getTotalUnread() {
        return likeCount + commentCount + followerCount;
    }

    public void refreshAllCounts() {

        // The requests run strictly in sequence: COMMENT starts only after LIKE has answered, and
        // FOLLOWER only after COMMENT, so the total posted at the end reflects all three refreshed
        // counters.
        refreshCountAndNotify(NotificationType.LIKE, new UnreadCountCallback() {
            @Override
            public void onCount(int count) {

                refreshCountAndNotify(NotificationType.COMMENT, new UnreadCountCallback() {
                    @Override
                    public void onCount(int count) {

                        refreshCountAndNotify(NotificationType.FOLLOWER, new UnreadCountCallback() {
                            @Override
                            public void onCount(int count) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder(getTotalUnread()));
                            }
                        });
                    }
                });
            }
        });
    }

    public void markNotificationsRead(final NotificationType type, long tillStamp) {

        // The request carries only the user key and tillStamp; type is used just to choose which
        // local counter to zero.
        ServiceProvider.getInstance().getSocialNotificationApi().markSocialNotificationRead(new ReadSocialNotificationRequest(
                UserSession.getInstance().getUserKey(), tillStamp))
                .enqueue(new ApiCallback<ReadSocialNotificationResponse>(MyApplication.appContext) {

                    @Override
                    public void onSuccess(Response<ReadSocialNotificationResponse> response) {

                        // A response with no body or without success leaves the counters unchanged
                        // and posts nothing.
                        if (response.body() != null && response.body().isSuccess()) {

                            switch (type) {
                                case LIKE:
                                    SocialNotificationManager.this.likeCount = 0;
                                    break;
                                case COMMENT:
                                    SocialNotificationManager.this.commentCount = 0;
                                    break;
                                case FOLLOWER:
                                    SocialNotificationManager.this.followerCount = 0;
                                    break;
                            }


                            org.greenrobot.eventbus.EventBus.getDefault().post(new ValueHolder(getTotalUnread()));
                        }
                    }

                    @Override
                    public void onThrowable(@NonNull Throwable t) {
                        super.onThrowable(t);
                    }

                });
    }

    /**
     * Local only: this sends no request and posts nothing on EventBus.
     */
    public void resetCounts() {
        likeCount = 0;
        commentCount = 0;
        followerCount = 0;
    }


    public interface NotificationResponseCallback {
        void onResponse(SocialNotificationResponse response);
    }

    public interface UnreadCountCallback {
        void onCount(int unreadCount);
    }

    private static class InstanceHolder {
        private static final SocialNotificationManager INSTANCE = new SocialNotificationManager();
    }
}
