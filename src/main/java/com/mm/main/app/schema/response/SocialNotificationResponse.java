package com.mm.main.app.schema.response;

import com.mm.main.app.schema.SocialNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SocialNotificationResponse {

    /**
     * Field initializers run before this body, so PageData gets an empty list twice.
     */
    public SocialNotificationResponse() {
        PageData = new ArrayList<>();
    }

    /**
     * Primitives, so unset counts read as 0.
     */
    private int HitsTotal;
    private int PageTotal;
    private int PageCurrent;
    private int PageSize;
    private List<SocialNotification> PageData = new ArrayList<>();
    private boolean PageSuper;

    public List<SocialNotification> getSocialNotificationList() {
        // Sorting reorders PageData itself, so this also changes what getPageData returns.
        return this.sortSocialNotificationList();
    }

    // Sorts the page data in place, newest first; entries without a date compare as equal.
    private List<SocialNotification> sortSocialNotificationList() {
        List<SocialNotification> socialNotifications = this.PageData;
        // An empty list returns at once; a PageData set to null throws NullPointerException here.
        if (socialNotifications.size() == 0) {
            return socialNotifications;
        }
        Collections.sort(socialNotifications, (o1, o2) -> {
            Date t0 = o1.getLastCreated();
            Date t1 = o2.getLastCreated();
            if (t0 == null) {
                return 0;
            }
            if (t1 == null) {
                return 0;
            }
            // Arguments are reversed for newest first: for o1 at 9:00 and o2 at 10:00 the result
            // is positive, so 10:00 sorts ahead.
            return t1.compareTo(t0);
        });
        return socialNotifications;

    }

    // Counts the unread notifications preceding the first read one.
    public int getUnreadCount() {
        int total = 0;
        Iterator socialBlocks = this.sortSocialNotificationList().iterator();
        // Counting stops at the first read entry: for unread, unread, read, unread the result is
        // 2.
        while (socialBlocks.hasNext() && ((SocialNotification) socialBlocks.next()).getIsRead() == 0) {
            ++total;
        }
        return total;
    }

    public int getHitsTotal() {
        return HitsTotal;
    }

    public void setHitsTotal(int hitsTotal) {
        HitsTotal = hitsTotal;
    }

    public int getPageTotal() {
        return PageTotal;
    }

    public void setPageTotal(int pageTotal) {
        PageTotal = pageTotal;
    }

    public int getPageSize() {
        return PageSize;
    }

    public void setPageSize(int pageSize) {
        PageSize = pageSize;
    }

    public int getPageCurrent() {
        return PageCurrent;
    }

    public void setPageCurrent(int pageCurrent) {
        PageCurrent = pageCurrent;
    }

    public List<SocialNotification> getPageData() {
        return PageData;
    }

    public void setPageData(List<SocialNotification> pageData) {
        PageData = pageData;
    }

    public boolean isPageSuper() {
        return PageSuper;
    }

    public void setPageSuper(boolean pageSuper) {
        PageSuper = pageSuper;
    }
}
