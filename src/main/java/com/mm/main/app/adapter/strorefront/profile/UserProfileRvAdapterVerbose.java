/*
 * Feeds a user's profile screen as a RecyclerView adapter that puts a profile header at position
 * 0, ahead of the post feed handled by PostFeedAdapter. When showEndOfPost is on, the last row
 * becomes an end-of-post row or a loading-footer row instead of a post. The header's user, its
 * follow and friend callbacks, and the recent followers are held here and pushed in by setters,
 * each of which rebinds only position 0. Post rows are indexed one less than their adapter
 * position because of the header. Listeners, the deep-link listener and the view-key provider are
 * held weakly.
 */
package com.mm.main.app.adapter.strorefront.profile;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mm.main.app.activity.storefront.base.ViewKeyProvider;
import com.mm.main.app.activity.storefront.compatibility.StorefrontActivity;
import com.mm.main.app.activity.storefront.newsfeed.DeepLinkListener;
import com.mm.main.app.adapter.strorefront.post.CompactPostViewHolder;
import com.mm.main.app.adapter.strorefront.post.PostBaseViewHolder;
import com.mm.main.app.adapter.strorefront.post.PostFeedAdapter;
import com.mm.main.app.adapter.strorefront.post.PostItemViewHolder;
import com.mm.main.app.adapter.strorefront.profile.viewHolder.UserProfileHeaderViewHolder;
import com.mm.main.app.fragment.BaseFragment;
import com.mm.main.app.fragment.UserProfileFragment;
import com.mm.main.app.manager.PostCache;
import com.mm.main.app.schema.BannerItem;
import com.mm.main.app.schema.Post;
import com.mm.main.app.schema.User;
import com.mm.main.app.utils.Availability;
import com.mm.storefront.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UserProfileRvAdapterVerbose extends PostFeedAdapter {

    private User user;
    private final List<BannerItem> banners = new ArrayList<>();
    /**
     * Held weakly. setHeaderListener must run before the header row is created, since
     * onCreateViewHolder dereferences this reference.
     */
    private WeakReference<UserProfileHeaderViewHolder.ProfileActionCallback> headerListenerRef;
    /**
     * Follow and friend callbacks handed to the header on each bind. They stay null until
     * setFragmentListeners runs.
     */
    private UserProfileFragment.FollowStatus fragmentListener;
    private UserProfileFragment.FriendStatus fragmentCallback;
    /**
     * Recent followers shown in the header.
     */
    private List<User> users;

    /**
     * Decides whether the last row is given over to the end-of-post type or the loading type.
     */
    private boolean showEndOfPost = false;
    private WeakReference<DeepLinkListener> newsfeedRef;

    private WeakReference<ViewKeyProvider> baseActivityRef;

    public UserProfileRvAdapterVerbose(PostCache.FetchCallback fetchCallback, StorefrontActivity activity,
                                       DeepLinkListener newsFeedListener,
                                       ViewKeyProvider baseActivity,
                                       BaseFragment fragment,
                                       String feedId,
                                       boolean shouldShowEndOfPost,
                                       MenuItem menuItem,
                                       final String fragmentName,
                                       String viewKey,
                                       Availability availability
    ) {
        super(fetchCallback, activity, 1, fragment, menuItem,
                fragmentName, PostCache.FeedType.USER, viewKey, availability, null);

        showEndOfPost = shouldShowEndOfPost;
        newsfeedRef = new WeakReference<DeepLinkListener>(newsFeedListener);
        baseActivityRef = new WeakReference<ViewKeyProvider>(baseActivity);
    }

    public void setHeaderListener(UserProfileHeaderViewHolder.ProfileActionCallback listener) {
        headerListenerRef = new WeakReference<>(listener);
    }

    /**
     * Each setter here rebinds only position 0, the header.
     */
    public void setUser(User user) {
        this.user = user;
        notifyItemChanged(0);
    }

    public void setFragmentListeners(UserProfileFragment.FollowStatus listener, UserProfileFragment.FriendStatus callback) {
        fragmentListener = listener;
        fragmentCallback = callback;

        notifyItemChanged(0);
    }

    public void setUsers(List<User> users) {
        this.users = users;
        notifyItemChanged(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Without a live context, every view type is left to PostFeedAdapter.
        if (null == contextRef || null == contextRef.get()) {
            return super.onCreateViewHolder(viewGroup, viewType);
        }

        // The custom types match getItemViewType: 10 is the header, 13 the end-of-post row and
        // 1002 the loading footer.
        switch (viewType) {
            case 10: {
                return UserProfileHeaderViewHolder.create(contextRef.get(), viewGroup, headerListenerRef.get());
            }
            case 13: {
                View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.post_content_item_end_of_post, viewGroup, false);
                EndPostViewHolder viewHolder = new EndPostViewHolder(v);
                return viewHolder;
            }
            case 1002: {
                View v = LayoutInflater.from(contextRef.get()).inflate(R.layout.footer_loading, viewGroup, false);
                PostBaseViewHolder viewHolder = new PostBaseViewHolder(v);
                return viewHolder;
            }
            default: {
                return super.onCreateViewHolder(viewGroup, viewType);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // PostFeedAdapter binds first. The header and end-of-post rows are then filled from this
        // adapter's fields.
        super.onBindViewHolder(holder, position);

        if (holder instanceof EndPostViewHolder) {
            ((EndPostViewHolder) holder).bindEndPost(showEndOfPost, feedId);
        } else if (holder instanceof UserProfileHeaderViewHolder) {
            ((UserProfileHeaderViewHolder) holder).bindUser(user);

            UserProfileHeaderViewHolder holder1 = (UserProfileHeaderViewHolder) holder;
            holder1.setFollowState(fragmentListener, fragmentCallback);
            holder1.setRecentFollowers(users);
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Post holders look up their post at adapter position minus one and get listeners only
        // when that post exists.
        if (holder instanceof PostItemViewHolder && getPost(getPostPosition(holder)) != null) {
            bindPostListeners((PostItemViewHolder) holder, getPost(getPostPosition(holder)));
        }
        if (holder instanceof CompactPostViewHolder) {
            ((CompactPostViewHolder) holder).bindActions(contextRef != null ? contextRef.get() : null,
                    actionListenerRef != null ? actionListenerRef.get() : null, getPost(getPostPosition(holder)),
                    this, feedSource, feedId, (fragmentRef != null ? fragmentRef.get() : null));
        }
        if (holder instanceof PostBaseViewHolder) {
            ((PostBaseViewHolder) holder).onViewDetached();
        }

    }

    // Offset by one due to header
    private int getPostPosition(RecyclerView.ViewHolder holder) {
        // For example, adapter position 3 maps to post index 2, and the header at 0 gives -1.
        return holder.getAdapterPosition() - 1;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (holder instanceof EndPostViewHolder) {
            ((EndPostViewHolder) holder).onViewDetached();
        }
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Position 0 is always the header. When showEndOfPost is on, the last position gets the
     * loading footer (1002) if hasMore() is false and the end-of-post row (13) if it is true; with
     * 6 items and no more pages, position 5 gives 1002. Every other position is decided by
     * PostFeedAdapter.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 10;

        if (position == getItemCount() - 1 && showEndOfPost) {
            if (!hasMore()) {
                return 1002;
            } else {
                return 13;
            }
        }

        return super.getItemViewType(position);
    }


    /**
     * View Holders
     */
    static class EndPostViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rootView)
        LinearLayout rootView;

        /**
         * Kept so the binding can be released, and set once in the constructor.
         */
        protected Unbinder unbinder;

        EndPostViewHolder(View view) {
            super(view);
            unbinder = ButterKnife.bind(this, view);
        }

        /**
         * The item view must carry StaggeredGridLayoutManager layout params. With showEndOfPost on
         * and more than one approved post in the user feed cache, the row spans all columns.
         * Otherwise its width and height are set to zero so it takes no space.
         */
        void bindEndPost(boolean showEndOfPost, String feedId) {
            ViewGroup.LayoutParams rawLayoutParams = this.itemView.getLayoutParams();
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) rawLayoutParams;
            List<Post> posts = PostCache.getInstance().getApprovedPosts(PostCache.FeedType.USER, feedId);

            if (showEndOfPost && null != posts && posts.size() > 1) {      // only show if there is more than one post
                layoutParams.setFullSpan(true);
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
            }

            // A layout is requested only when the view is attached and not already in a layout
            // pass, so that the new size gets applied.
            if (rootView.isAttachedToWindow() && !rootView.isInLayout()) {
                rootView.requestLayout();
            }
        }

        /**
         * Called from onViewDetachedFromWindow, and does nothing.
         */
        void onViewDetached() {

        }
    }
}
