/*
 * Holds one row of an IM landing list, which is either a social notification, identified by its
 * notification type, or a conversation. The two single-argument constructors keep those cases
 * apart, while the three-argument one stores whatever it is given.
 */
package com.mm.main.app.schema.IM;

import com.mm.main.app.config.UrlConfig;
import com.mm.main.app.schema.Conv;

public class IMLandingItem {

    private boolean isSocialNoti;
    private UrlConfig.NotificationType socialNotiType;
    private Conv conv;

    public IMLandingItem(boolean isSocialNoti, UrlConfig.NotificationType socialNotiType, Conv conv) {
        this.isSocialNoti = isSocialNoti;
        this.socialNotiType = socialNotiType;
        this.conv = conv;
    }

    public IMLandingItem(Conv conv) {
        this(false, null, conv);
    }

    public IMLandingItem(UrlConfig.NotificationType socialNotificationType) {
        this(true, socialNotificationType, null);
    }

    public boolean isSocialNoti() {
        return isSocialNoti;
    }

    public UrlConfig.NotificationType getSocialNotiType() {
        return socialNotiType;
    }

    public Conv getConv() {
        return conv;
    }
}
