/*
 * Row model for a friend-invite list with a title, subtitle and count. type starts as TYPE_INVITE
 * and count as 0. Neither has a setter, so every instance reports TYPE_INVITE and a count of 0.
 */
package com.mm.main.app.checkout;

public class FriendInviteItem {

    private FriendInviteType type = FriendInviteType.TYPE_INVITE;

    private String title;

    private String subtitle;
    private int count;

    public enum FriendInviteType {
        TYPE_ADD_ALL,
        TYPE_ADD_FRIEND,
        TYPE_CHAT_FRIEND,
        TYPE_INVITE
    }

    public FriendInviteItem() {
    }

    public FriendInviteItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public FriendInviteType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getCount() {
        return count;
    }
}
