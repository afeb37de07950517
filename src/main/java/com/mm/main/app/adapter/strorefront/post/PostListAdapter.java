/*
 * Feeds a recycler view with posts and, when more pages can load, one trailing loading footer row;
 * in a staggered grid the footer can span every column. Posts come either from the shared post
 * cache for a feed type and key, or from a list passed in. The activity, fragment, host, listener
 * and paging state are held only through weak references, so each use reads them again and passes
 * null onward once they are gone. Compact post holders get their content in onBindViewHolder, get
 * actions wired when attached to the window and get them cleared when detached.
 */
package com.mm.main.app.adapter.strorefront.post;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.NewsFeedListener;
import com.mm.main.app.analytics.view.AnalysableRecyclerView;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.manager.DeepLinkRouter;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.schema.DeepLink;
import com.mm.main.app.schema.Post;
import com.mm.main.app.utils.Availability;
import com.mm.main.app.utils.TagManager;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class PostListAdapter extends AnalysableRecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * When false, getItemCount never adds the footer row and getItemViewType never reports the
     * footer type, whatever the paging state says.
     */
    protected boolean loadMoreEnabled = true;

    private List<Post> posts;
    protected final String keyPrefix;
    /**
     * Stays null when the constructor got no host, so every reader checks it for null before
     * calling get.
     */
    protected WeakReference<ViewKeyProvider> hostRef;
    protected WeakReference<StorefrontActivity> activityRef;
    private WeakReference<NewsFeedListener> newsFeedListenerRef;
    private WeakReference<BaseFragment> fragmentRef;
    private PostCache.FeedType sourceType;
    private String sourceKey;
    /**
     * Null when no paging state was given, which isEndReached treats as the end being reached, so
     * no footer row appears.
     */
    private WeakReference<Availability> pagingStateRef;

    /**
     * Takes the post list from the post cache for the given feed type and key once, at
     * construction.
     */
    public PostListAdapter(StorefrontActivity activity, BaseFragment fragment,
                           String keyPrefix,
                           ViewKeyProvider host,
                           NewsFeedListener newsFeedListener,
                           PostCache.FeedType type,
                           String key,
                           Availability pagingState) {

        sourceType = type;
        sourceKey = key;
        posts = PostCache.getInstance().getApprovedPosts(type, key);
        this.fragmentRef = new WeakReference<>(fragment);
        this.activityRef = new WeakReference<>(activity);
        this.keyPrefix = keyPrefix;
        if (host != null) {
            this.hostRef = new WeakReference<>(host);
        }
        if (newsFeedListener != null) {
            newsFeedListenerRef = new WeakReference<>(newsFeedListener);
        }
        if (pagingState != null) {
            pagingStateRef = new WeakReference<>(pagingState);
        }
    }

    /**
     * Works like the cache-backed constructor but uses the given list directly; type and key are
     * still stored because bindActions passes them on to each holder.
     */
    public PostListAdapter(List<Post> posts, StorefrontActivity activity, BaseFragment fragment,
                           String keyPrefix,
                           ViewKeyProvider host,
                           NewsFeedListener newsFeedListener,
                           PostCache.FeedType type,
                           String key,
                           Availability pagingState) {
        sourceType = type;
        sourceKey = key;
        this.posts = posts;
        this.fragmentRef = new WeakReference<>(fragment);
        this.activityRef = new WeakReference<>(activity);
        this.keyPrefix = keyPrefix;
        if (host != null) {
            this.hostRef = new WeakReference<>(host);
        }
        if (newsFeedListener != null) {
            newsFeedListenerRef = new WeakReference<>(newsFeedListener);
        }
        if (pagingState != null) {
            pagingStateRef = new WeakReference<>(pagingState);
        }
    }

    /**
     * Makes a row span every column of a staggered grid, except compact post rows, which stay one
     * column wide; rows in any other layout are left alone.
     */
    protected void applyFullSpan(RecyclerView.ViewHolder holder) {
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (!(holder instanceof CompactPostViewHolder)) {
                p.setFullSpan(true);
            }

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 1002 is the loading footer view type
        if (viewType == 1002) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_loading, parent, false);
            return new PostBaseViewHolder(view);
        } else {
            // Every other view type, including 1001, gets a compact post holder that receives
            // keyPrefix.
            return new CompactPostViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_content_simplify_item, parent, false), keyPrefix);
        }


    }

    /**
     * Routes a clicked tag string as a deep link, passing activityRef.get(), which is null once
     * the activity has been collected.
     */
    private TagManager.OnTagClickListener linkClickListener = new TagManager.OnTagClickListener() {
        @Override
        public void onTagClick(String tag) {
            DeepLinkRouter.getInstance().route(new DeepLink(tag), activityRef.get());
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Compact holders get the post, its position and whichever weakly held objects are still
        // alive, with null for each one that is gone.
        if (holder instanceof CompactPostViewHolder) {
            ((CompactPostViewHolder) holder).bindPost(getPost(position),
                    position,
                    fragmentRef != null ? fragmentRef.get() : null,
                    hostRef != null ? hostRef.get() : null,
                    newsFeedListenerRef != null ? newsFeedListenerRef.get() : null, linkClickListener);
        } else if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onBind();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Actions are wired on each attach and cleared in onViewDetachedFromWindow, so every
        // bindActions call is paired with one clearActions; the post is looked up by the holder's
        // current adapter position.
        if (holder instanceof CompactPostViewHolder) {
            ((CompactPostViewHolder) holder).bindActions(activityRef != null ? activityRef.get() : null,
                    newsFeedListenerRef != null ? newsFeedListenerRef.get() : null,
                    getPost(holder.getAdapterPosition()),
                    PostListAdapter.this,
                    sourceType,
                    sourceKey,
                    fragmentRef != null ? fragmentRef.get() : null);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof CompactPostViewHolder) {
            ((CompactPostViewHolder) holder).clearActions();
        }
    }



    @Override
    public int getItemCount() {
        // A null list gives zero rows, with no footer row either.
        if (posts == null) {
            return 0;
        }
        // Example: 10 posts with more pages to load and loading enabled give 11 rows, the last one
        // being the footer; once the end is reached the count is 10.
        return posts.size() + ((isEndReached() || !loadMoreEnabled) ? 0 : 1);
    }

    /**
     * Returns null for the footer row and for any position past the list, so callers must handle a
     * null post.
     */
    protected Post getPost(int position) {
        return posts == null
                || getItemViewType(position) == 1002
                || position >= posts.size() ? null : posts.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // A row is the footer only if the footer is shown, the row is the last one and it lies
        // past the posts. Example: 10 posts with the footer shown give 11 rows, so position 10 is
        // 1002 and positions 0 to 9 are 1001.
        return (!isEndReached()
                && loadMoreEnabled
                && position == getItemCount() - 1
                && (posts == null || position >= posts.size())) ?
                1002 :
                1001;
    }

    /**
     * Returns true when there is no paging state, when it has been collected, or when its
     * isAvailable returns true; in each of these cases no footer row is shown.
     */
    protected boolean isEndReached() {
        return pagingStateRef == null || pagingStateRef.get() == null || pagingStateRef.get().isAvailable();
    }


    /**
     * Replaces any earlier listener; passing null wraps null, so later bind calls receive null
     * from it.
     */
    public void setNewsFeedListener(NewsFeedListener listener) {
        newsFeedListenerRef = new WeakReference<>(listener);
    }

    @Override
    public String getViewKey() {
        // Uses the fragment's getViewKey2 when the fragment is still alive and that key is not
        // empty, and otherwise falls back to the parent adapter's view key.
        return fragmentRef != null && fragmentRef.get() != null
                && !TextUtils.isEmpty(fragmentRef.get().getViewKey2())
                ? fragmentRef.get().getViewKey2() : super.getViewKey();
    }
}
