/*
 * Click listener that fixes one like callback and its PostLike at construction, then forwards both
 * with the clicked view to the static PostLikeViewHolder.onImageClick, which does the handling.
 */
package com.mm.main.app.activity.storefront.newsfeed;

import android.view.View;

import com.mm.main.app.schema.request.PostLike;

final class PostLikeClickListener implements View.OnClickListener {
    private final PostLikeRvAdapter.OnLikeClickListener callback;
    private final PostLike postLike;

    PostLikeClickListener(final PostLikeRvAdapter.OnLikeClickListener callback, final PostLike postLike){
        this.callback = callback;
        this.postLike = postLike;
    }

    @Override
    public void onClick(View v) {
         PostLikeRvAdapter.PostLikeViewHolder.onImageClick(callback, postLike, v);
    }
}
