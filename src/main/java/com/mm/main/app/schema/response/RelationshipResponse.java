/*
 * Holds five independent relationship flags: friend, friend requested, friend request received,
 * follower and following. Each is a primitive boolean that defaults to false, and no flag is
 * derived from another.
 */
package com.mm.main.app.schema.response;

public class RelationshipResponse {

    boolean IsFriend;
    boolean IsFriendRequested;
    boolean IsFriendRequestReceived;
    boolean IsFollower;
    boolean IsFollowing;

    /**
     * The getters drop the Is prefix (isFriend) while the setters keep it (setIsFriend).
     * Bean-style tools therefore see different property names for reading and writing.
     */
    public boolean isFriend() {
        return IsFriend;
    }

    public void setIsFriend(boolean friend) {
        IsFriend = friend;
    }

    public boolean isFriendRequested() {
        return IsFriendRequested;
    }

    public void setIsFriendRequested(boolean friendRequested) {
        IsFriendRequested = friendRequested;
    }

    public boolean isFriendRequestReceived() {
        return IsFriendRequestReceived;
    }

    public void setIsFriendRequestReceived(boolean friendRequestReceived) {
        IsFriendRequestReceived = friendRequestReceived;
    }

    public boolean isFollowing() {
        return IsFollowing;
    }

    public void setIsFollowing(boolean following) {
        IsFollowing = following;
    }

    public boolean isFollower() {
        return IsFollower;
    }

    public void setIsFollower(boolean follower) {
        IsFollower = follower;
    }
}
