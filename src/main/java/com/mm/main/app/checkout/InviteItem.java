/*
 * Row model for an invite menu, tagged with an InviteType. The three constructors fill different
 * fields. The count constructor leaves value, title and subtitle unset. The others leave count at
 * 0, and only the four-argument one sets title. The fields are package-private with no setters, so
 * only code in this package can change them after construction.
 */
package com.mm.main.app.checkout;

public class InviteItem {

    public enum InviteType {
        SEARCH_USER,
        SCAN_QR,
        INVITE_SMS,
        INVITE_FRIEND,
        WEIBO_INVITE,
        PHONE_BOOK_INVITE,
        EMPTY_TYPE,
    }

    InviteType type;
    String title;
    int value;
    String subtitle;
    int count;

    public InviteItem(InviteType type, int count) {
        this.type = type;
        this.count = count;
    }

    public InviteItem(InviteType type, int value, String subtitle) {
        this.type = type;
        this.value = value;
        this.subtitle = subtitle;
    }

    public InviteItem(InviteType type, int value, String title, String subtitle) {
        this.type = type;
        this.value = value;
        this.title = title;
        this.subtitle = subtitle;
    }

    public InviteType getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() { return count; }
}
