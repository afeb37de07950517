package com.mm.main.app.activity.storefront.base;

import com.mm.main.app.activity.storefront.newsfeed.NewsFeedRvAdapter;

/**
 * An item of the news feed that the user can follow (a user or a merchant).
 */
public interface FeedItem {
    /**
     * Applies this item's follow state to the feed shown by the adapter.
     */
    void follow(NewsFeedRvAdapter adapter);
}
