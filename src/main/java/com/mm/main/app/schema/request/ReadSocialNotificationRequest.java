/*
 * Marks one social notification as read for a user; the constructor's notificationId becomes
 * SocialMessageId.
 */
package com.mm.main.app.schema.request;

public class ReadSocialNotificationRequest {
    String UserKey;
    /**
     * Held as a long, so ids beyond the int range fit without overflow.
     */
    long SocialMessageId;

    public ReadSocialNotificationRequest(String userKey, long notificationId) {
        UserKey = userKey;
        SocialMessageId = notificationId;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public long getSocialMessageId() {
        return SocialMessageId;
    }

    public void setSocialMessageId(long notificationId) {
        SocialMessageId = notificationId;
    }
}
