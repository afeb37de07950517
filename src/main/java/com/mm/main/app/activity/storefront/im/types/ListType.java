/*
 * Seven list kinds: friends, friend requests, merchants, curators, users, wish lists, followers.
 */
package com.mm.main.app.activity.storefront.im.types;

public enum ListType {
    FRIEND_LIST,
    FRIEND_REQUEST_LIST,
    MERCHANT_LIST,
    CURATOR_LIST,
    USER_LIST,
    WISH_LIST,
    FOLLOWER_LIST,
}
