package com.mm.main.app.schema.response;

import com.mm.main.app.schema.WeiboUser;

import java.util.List;

/**
 * One page of Weibo's friendships/friends.json: the friends listed.
 */
public class WeiboFriendResponse {
    private List<WeiboUser> users;

    public List<WeiboUser> getUsers() {
        return users;
    }
}
