package com.mm.main.app.activity.storefront.base;

/**
 * A screen told when the user follows or unfollows a feed item shown in it.
 */
public interface FollowHost {
    <T extends FeedItem> void onFollowChanged(boolean isFollowing, T item);

    default <T extends FeedItem> void onFollowStateChanged(boolean isFollowing, T item) {
        onFollowChanged(isFollowing, item);
    }
}
