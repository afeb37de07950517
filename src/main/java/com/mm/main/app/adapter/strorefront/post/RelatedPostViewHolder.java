/*
 * Shows a nested two-column staggered grid of related posts inside one row of an outer list. Each
 * bind builds a new PostListAdapter over the given posts with no paging state, so no loading
 * footer appears, and installs a fresh layout manager. The spacing decoration is created once per
 * holder and added only once, because RecyclerView sums the offsets of every added decoration and
 * each rebind would add the spacing again.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mm.core.foundation.AppContext;
import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.decoration.StaggeredGridSpacingDecoration;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.schema.Post;
import com.mm.main.app.utils.TagManager;
import com.mm.storefront.app.R;

import java.util.List;

public class RelatedPostViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.rv_post)
    RecyclerView postRv;
    private PostSpacingDecoration decoration;
    private  PostListAdapter adapter;
    private boolean decorationAdded=false;
    /**
     * Key prefix handed to the inner adapter, which passes it to each compact post holder.
     */
    private String key;

    public RelatedPostViewHolder(View itemView, String key) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.key = key;
    }

    public void bind(StorefrontActivity activity, List<Post> posts, BaseFragment fragment, ViewKeyProvider hosts,
                     NewsFeedListener newsFeedListener, TagManager.OnTagClickListener linkClickListener) {

        // Feed type USER and key NewsFeed are fixed here and only passed through to the holders'
        // actions; the null paging state makes isEndReached always true, so no footer row is
        // added.
        adapter = new PostListAdapter(posts, activity,  fragment, key,hosts,
                newsFeedListener, PostCache.FeedType.USER, "NewsFeed", null);
        RecyclerView.LayoutManager staggeredLayoutManager;
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        if (decoration == null) {
            // Two columns, with the post padding dimension as the spacing; the last argument is
            // the includeEdge flag of the base decoration.
            decoration = new PostSpacingDecoration(2, AppContext.getResources().getDimensionPixelSize(R.dimen.post_content_simplify_padding), true);
        }
        postRv.setLayoutManager(staggeredLayoutManager);
        postRv.setNestedScrollingEnabled(true);
        postRv.setHasFixedSize(true);
        if (decorationAdded == false) {
            decorationAdded=true;
            postRv.addItemDecoration(decoration);
        }
        postRv.setAdapter(adapter);

    }

    class PostSpacingDecoration extends StaggeredGridSpacingDecoration {

        public PostSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            super(spanCount, spacing, includeEdge);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Offsets come from the child's adapter position and are handed to the base class's
            // applyOffsets.
            int position = parent.getChildAdapterPosition(view);
            applyOffsets(outRect, view, parent, position);
        }
    }
}
