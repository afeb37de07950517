/*
 * A feed cell for a post entry, rendered by a ChannelFeedPostCell. The constructor converts the
 * entry's data object into a Post, derives its liked flag and logs the conversion time. It then
 * queues the post in the shared PostCache unless the user NewsFeed feed already contains it.
 */
package com.mm.main.app.channel.data;

import android.content.Context;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.mm.core.uikit.view.UICollectView;
import com.mm.main.app.channel.cell.ChannelFeedPostCell;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.schema.ComponentData;
import com.mm.main.app.schema.Post;
import com.mm.main.app.storage.AppLogger;
import com.mm.storefront.app.R;

public class FeedPostItem extends FeedItem {

    private ComponentData componentData;
    private Post post;

    public FeedPostItem(ComponentData componentData) {
        this.componentData = componentData;
        long s = System.currentTimeMillis();
        String json = JSON.toJSONString(componentData.getDObj());
        post = JSON.parseObject(json, Post.class);
        // Only an isSelfLiked value of exactly 1 marks the post as liked; 0 or any other value
        // leaves it unliked.
        post.setIsLiked(post.getIsSelfLiked() == 1);
        long e = System.currentTimeMillis();
        AppLogger.info("performance","post=="+(e-s));
        // The contains check relies on Post equality, so a post already present in the NewsFeed
        // feed is not queued a second time.
        if (!PostCache.getInstance().getOrCreateFeed(PostCache.FeedType.USER, "NewsFeed").contains(post)) {
            PostCache.getInstance().queuePost(post);
        }
    }

    public ComponentData getComponentData() {
        return componentData;
    }

    public Post getPost() {
        return post;
    }

    @Override
    public String cellType() {
        return "FeedPost";
    }

    @Override
    public UICollectView.CellHolder createCell(Context context, ViewGroup parent, String cellType) {
        return new ChannelFeedPostCell(context, R.layout.cell_channel_feed_post, parent);
    }

}
