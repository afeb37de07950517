/*
 * Callbacks that a feed host implements to react to taps on posts, SKUs, users and list positions,
 * and to the removal of posts or positions.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.support.annotation.Nullable;

import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.Sku;
import com.mm.main.app.schema.User;

public interface NewsFeedListener {
  void onPostClick(Post post);

  /**
   * post is annotated nullable, so implementations must check it before use.
   */
  void onSkuClick(Sku sku, @Nullable Post post);

  void onUserClick(User user);

  void onPostRemoved(Post post);

  void onPositionClick(int position);

  void onPositionRemoved(int position);

  void onPostPositionClick(Post post, int position);
}
