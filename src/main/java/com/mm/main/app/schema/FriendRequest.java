/*
 * Holds the user keys of a friend request as Strings with plain accessors.
 */
package com.mm.main.app.schema;

public class FriendRequest {
    String ToUserKey;
    /**
     * userkey and UserKey are two separate fields that differ only in case, each with its own
     * getter and setter.
     */
    String userkey;
    String UserKey;

    public String getUserKey() {
        return UserKey;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public String getToUserKey() {
        return ToUserKey;
    }

    public void setToUserKey(String toUserKey) {
        ToUserKey = toUserKey;
    }

    public String getUserkey() {
        return userkey;
    }

    public void setUserkey(String userkey) {
        this.userkey = userkey;
    }
}
