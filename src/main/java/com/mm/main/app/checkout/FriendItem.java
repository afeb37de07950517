/*
 * Holds a User with two statuses from one shared FriendStatus enum, one for following and one for
 * friendship. Both start null and are set independently, and nothing stops a follow value from
 * going into the friend slot or the reverse.
 */
package com.mm.main.app.checkout;

import com.mm.main.app.schema.User;

public class FriendItem {
    private User user;
    private FriendStatus followStatus;
    private FriendStatus friendStatus;

    public enum FriendStatus {
        TYPE_NOT_BEFRIENDED,
        TYPE_BEFRIENDED,
        TYPE_FOLLOW,
        TYPE_FOLLOWED,
        TYPE_REQ_CANCEL,
    }

    public FriendStatus getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(FriendStatus friendStatus) {
        this.friendStatus = friendStatus;
    }

    public FriendStatus getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(FriendStatus followStatus) {
        this.followStatus = followStatus;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
